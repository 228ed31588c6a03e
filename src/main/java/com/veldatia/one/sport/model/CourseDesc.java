/*
 * Plain data holder for a course's id, picture URL, description, name and active flag.
 */
package com.veldatia.one.sport.model;

public class CourseDesc {
    public int     id;
    public String  pic_url;
    public String  desc;
    public String  name;
    public boolean isActive;
}
