/*
 * Progress reply giving completed and total counts plus a success flag.
 */
package com.veldatia.one.model;

public class HabitsProgressResponse {

    /**
     * total_count : 4
     * completed_count : 0
     * success : true
     */

    public int total_count;
    public int completed_count;
    public boolean success;
}
