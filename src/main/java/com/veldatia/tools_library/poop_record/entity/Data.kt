/*
 * Groups a list of Record entries under one record_on string; only calendar is mutable.
 */
package com.veldatia.tools_library.poop_record.entity

data class Data(
    val record_on: String,
    var calendar: String,
    val records: List<Record>
)
