/*
 * Mutable data holder with one integer field that defaults to zero.
 */
package com.belnofen.sleep_library.model

data class SleepTimeMonthData(var test: Int = 0)
