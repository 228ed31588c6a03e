/*
 * Holds the date string and id of one finished course day.
 */
package com.veldatia.one.app.course.entity;

public class FinishedCourseDay {
    public String date;
    public int id;
}
