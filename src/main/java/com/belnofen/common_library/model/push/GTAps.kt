/*
 * Pairs a nullable alert with a non-null url string field.
 */
package com.belnofen.common_library.model.push

data class GTAps(
        val alert: GTAlert?,
        val url: String
)
