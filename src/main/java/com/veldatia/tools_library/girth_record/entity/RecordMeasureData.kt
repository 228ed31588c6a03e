/*
 * Pairs a card title with optional value text; GirthVB shows both.
 */
package com.veldatia.tools_library.girth_record.entity

data class RecordMeasureData(
    val value: String?,
    val title: String,
)
