/*
 * Holds a success flag and the completed and total habit counts as ints.
 */
package com.belnofen.common_library.model.other;

public class HabitsProgressResponse {
    public boolean success;
    public int completed_count;
    public int total_count;
}
