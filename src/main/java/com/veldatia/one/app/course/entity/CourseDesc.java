/*
 * Holds a course's id, name, description, picture URL and active flag.
 */
package com.veldatia.one.app.course.entity;

public class CourseDesc {
    public String desc;
    public int id;
    public boolean isActive;
    public String name;
    public String pic_url;
}
