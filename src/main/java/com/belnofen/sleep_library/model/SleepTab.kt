/*
 * Immutable pair of a display name and a type string.
 */
package com.belnofen.sleep_library.model

data class SleepTab(val name: String, val type: String)
