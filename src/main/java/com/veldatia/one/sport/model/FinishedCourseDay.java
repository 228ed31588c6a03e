/*
 * Plain holder pairing an int id with a date string.
 */
package com.veldatia.one.sport.model;

public class FinishedCourseDay {
    public int    id;
    public String date;
}
