/*
 * Bundles a KegelCourse, an Info value and a mutable list of rest_days integers.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelNoticeInfo(
    val course: KegelCourse,
    val info: Info,
    val rest_days: ArrayList<Int>
)
