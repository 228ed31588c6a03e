/*
 * Wraps a list of Label entries, each with a title and two links.
 */
package com.veldatia.one.model.course

data class HomeCourseLabel(
    val labels: List<Label>
)
