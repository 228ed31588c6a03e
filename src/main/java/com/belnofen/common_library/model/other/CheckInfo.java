/*
 * Holds check-in counters as ints, a checked flag and a user id; every int is zero and checked is
 * false until set.
 */
package com.belnofen.common_library.model.other;

public class CheckInfo {

    /**
     * all_checkin_count : 2044
     * max_checkin_count : 21
     * checkin_days : 1
     * checked : true
     * diamond_count : 1
     */

    public int     all_checkin_count;
    public int     max_checkin_count;
    public int     checkin_days;
    public boolean checked;
    public int     diamond_count;
    public int     envious_count;//有多少人超越
    public int     user_id;//用户id
}
