/*
 * Immutable record of one pregnancy week's detail: titles, two title colour strings, image strings
 * and sectioned content.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyWeekDetail(
    val background: String,
    val detail: List<PregnancyWeekDetailBean>,
    val image: String,
    val origin: List<String>,
    val title: String,
    val title_color_end: String,
    val title_color_start: String,
    val week_title: String,
)

/**
 * title_color_start	string	标题颜色渐变开始
 */
