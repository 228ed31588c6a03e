/*
 * Pairs a date string with a number for one course record.
 */
package com.veldatia.one.app.course.entity;

public class CourseRecord {
    public String date;
    public int no;
}
