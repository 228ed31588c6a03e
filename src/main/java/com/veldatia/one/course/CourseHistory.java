package com.veldatia.one.course;

/**
 * One past course week of the course home's "history" list: its days of sport (a decimal
 * string) and whether it went well.
 */
public class CourseHistory {
    public int id;
    public String name;
    public String start_date;
    public String end_date;
    public String sports_days;
    public boolean is_good;
}
