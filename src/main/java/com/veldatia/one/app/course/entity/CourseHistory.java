/*
 * Holds a course's id and name with start and end dates.
 */
package com.veldatia.one.app.course.entity;

public class CourseHistory {
    public String end_date;
    public int id;
    public String name;
    public String start_date;
}
