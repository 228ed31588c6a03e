/*
 * Detail section: a small title followed by its content string list.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyWeekDetailBean(
    val content: List<String>,
    val small_title: String,
)
