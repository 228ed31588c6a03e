/*
 * Wraps a single non-null code string, with no other fields or logic.
 */
package com.veldatia.tools_library.girth_record.entity

data class MeasureHomeBody(
    val code: String,
)
