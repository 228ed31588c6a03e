/*
 * Wraps one AnalysisData with a msg string and a success flag.
 */
package com.veldatia.tools_library.poop_record.entity

data class PoopAnalysis(
    val data: AnalysisData,
    val msg: String,
    val success: Boolean
)
