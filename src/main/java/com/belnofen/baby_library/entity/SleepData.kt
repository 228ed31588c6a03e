/*
 * A sleep span, with start and end kept as strings.
 */
package com.belnofen.baby_library.entity

data class SleepData(
    var start: String,
    var end: String,
)
