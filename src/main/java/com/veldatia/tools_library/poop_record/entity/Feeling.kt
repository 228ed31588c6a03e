/*
 * Pairs a cn_answer string with an icon URL string; both are immutable.
 */
package com.veldatia.tools_library.poop_record.entity

data class Feeling(
    val cn_answer: String,
    val icon_url: String
)
