/*
 * Holds one pregnancy brief: titles, a link, and progress display data.
 */
package com.belnofen.common_library.model.pregnancy

data class BriefBean(val period: String, val period_process: Int, val second_title: String, val show_process: Boolean, val title: String, val url: String)
