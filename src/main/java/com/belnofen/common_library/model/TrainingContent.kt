/*
 * Immutable record with a code, title, text content and integer duration, none of which may be
 * null.
 */
package com.belnofen.common_library.model

data class TrainingContent(
    val code: String,
    val content: String,
    val duration: Int,
    val title: String
)
