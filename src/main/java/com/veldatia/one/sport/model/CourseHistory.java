/*
 * Plain data holder for a course's id and name, with start and end dates kept as strings.
 */
package com.veldatia.one.sport.model;

public class CourseHistory {
    public int    id;
    public String name;
    public String start_date;
    public String end_date;
}
