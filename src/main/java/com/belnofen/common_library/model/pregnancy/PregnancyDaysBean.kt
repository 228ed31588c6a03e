/*
 * Holds one day's date, day and status text, each nullable and null by default.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyDaysBean(
    var date: String? = null,
    var day: String? = null,
    var status: String? = null
)
