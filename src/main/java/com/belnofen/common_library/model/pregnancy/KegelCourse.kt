/*
 * Identifies a Kegel course by id, level and session; only durtaion_text is mutable.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelCourse(
    val id: Int,
    val level: Int,
    val session: Int,
    var durtaion_text: String
)
