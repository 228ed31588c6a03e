/*
 * Holds one interval as two mutable, nullable strings for its start and end.
 */
package com.belnofen.common_library.model

data class TimeStatsSleepsData(
    var start_on: String?,
    var end_on: String?
)
