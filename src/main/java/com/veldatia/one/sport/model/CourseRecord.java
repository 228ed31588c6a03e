/*
 * Plain holder pairing a date string with an int field no.
 */
package com.veldatia.one.sport.model;

public class CourseRecord {
    public String date;
    public int    no;

}
