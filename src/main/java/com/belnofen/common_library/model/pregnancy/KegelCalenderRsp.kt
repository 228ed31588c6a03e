/*
 * Holds one month of Kegel calendar data: days, items, follow_doc text.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelCalenderRsp(
    val days: List<KegelCalenderDay>,
    val follow_doc: String,
    val items: List<KegelCalenderItem>,
    val month: String
)
