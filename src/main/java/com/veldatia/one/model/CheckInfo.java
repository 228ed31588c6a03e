/*
 * Check-in counters for one user, all ints, plus a checked flag.
 */
package com.veldatia.one.model;

public class CheckInfo {
    public int checkin_days;
    public int max_checkin_count;
    public int diamond_count;
    public int user_id;
    public boolean checked;
    public int all_checkin_count;
    public int envious_count;
}
