/*
 * Wraps a course's step list with id, level, session, ready time and total duration.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelCourseDetailRsp(
    val courses: List<KegelCourseDetailBean>,
    val id: Int,
    val level: Int,
    val ready: Float,
    val session: Int,
    val total_duration: Int
)
