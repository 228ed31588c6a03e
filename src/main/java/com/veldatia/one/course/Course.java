/*
 * Plain holder of one course day's name, dates, description, media links, calories and completion
 * flag.
 */
package com.veldatia.one.course;

public class Course {
    public int id;
    public String name;
    public String day;
    public String date;
    public String description;
    public String pic_url;
    public String video_url;
    public String calory;
    public boolean isComplete;
}
