/*
 * Holds one immutable feeding entry: note, names, code, icon, text times, and the ids of the entry
 * and its baby.
 */
package com.belnofen.common_library.model.baby

data class FeedingRecord (
    val note: String,
    val event_time : String,
    val event_name: String,
    val code : String,
    val icon : String,
    val id: Long,
    val baby_id : Long,
    val start_at : String,
    val end_at : String,
)
