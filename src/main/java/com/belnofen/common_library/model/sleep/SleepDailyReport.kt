/*
 * Bundles two text fields with the sleep info and note of one report.
 */
package com.belnofen.common_library.model.sleep

data class SleepDailyReport(
    val sleep_analysis_doc: String,
    val sleep_note_doc: String,
    val sleep_info: SleepInfo,
    val sleep_note: SleepNote
)
