/*
 * An empty class with no fields or methods.
 */
package com.veldatia.one.app.course.entity;

public class CourseItemInfo {
}
