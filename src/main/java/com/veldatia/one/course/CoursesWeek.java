/*
 * Data holder for one week of courses, with its date range, level, description and done_sports
 * list.
 */
package com.veldatia.one.course;

import java.util.List;

public class CoursesWeek {
    public List<Course> sports;
    public String description;
    public String start_date;
    public String end_date;
    public String level;
    public String current_date;
    public List<Integer> done_sports;
}
