/*
 * Wraps a list of Label entries, each with title and links.
 */
package com.belnofen.common_library.model.account

data class HomeCourseLabel(
    val labels: List<Label>
)
