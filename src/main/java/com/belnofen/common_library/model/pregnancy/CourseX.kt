/*
 * Pairs a string key with a mutable list of KegelCourse entries.
 */
package com.belnofen.common_library.model.pregnancy

data class CourseX(val key1: String, val key2: ArrayList<KegelCourse>)
