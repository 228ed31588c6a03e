/*
 * Pairs a KegelCourse and KegelUserInfo with a mutable ArrayList of CourseX entries.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelUserDetailBean(
    val course: KegelCourse,
    val info: KegelUserInfo,
    val courses: ArrayList<CourseX>
)
