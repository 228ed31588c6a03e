/*
 * Pairs a name with an ordered list of course entries.
 */
package com.veldatia.one.model.course

data class CategoryCourseList(val name: String, val courses: List<CategoryCourse>)
