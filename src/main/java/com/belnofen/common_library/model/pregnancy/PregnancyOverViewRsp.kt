/*
 * Mutable overview response holder; each field has a default, so absent values read as null, zero
 * or false.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyOverViewRsp(
    var current_date_str: String? = null,
    var current_num: Int = 0,
    var set_cycle_num: Int = 0,
    var doc1: String? = null,
    var show_cycle_schedule: Boolean = false,
    var doc2: String? = null,
    var doc3: String? = null,
    var docSpecial: List<String>? = null,
    var status: Boolean = false
)
