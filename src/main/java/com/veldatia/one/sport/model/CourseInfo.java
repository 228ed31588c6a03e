/*
 * Groups a list of CourseItemInfo entries under a single tab string.
 */
package com.veldatia.one.sport.model;

import com.veldatia.one.app.course.entity.CourseItemInfo;
import java.util.List;

public class CourseInfo {
    public String                tab;
    public List<CourseItemInfo> items;
}
