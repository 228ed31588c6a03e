/*
 * Data holder for a week's sports summary, filled by JSON parsing that uses these field names.
 */
package com.veldatia.one.course;

import java.util.List;

public class CourseWeekSummary {
    public String end_date;
    public String start_date;
    public int id;
    public String sports_days;
    public String name;
    public String calory_consume;
    public List<Course> done;
    public boolean is_good;
}
