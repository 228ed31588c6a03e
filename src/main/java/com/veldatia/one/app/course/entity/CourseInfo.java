/*
 * Groups a list of course items under one tab label.
 */
package com.veldatia.one.app.course.entity;

import java.util.List;

public class CourseInfo {
    public List<CourseItemInfo> items;
    public String tab;
}
