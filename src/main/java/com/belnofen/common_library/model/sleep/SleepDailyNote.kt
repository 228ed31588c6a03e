/*
 * Holds a note option whose selection flag is stored as an integer.
 */
package com.belnofen.common_library.model.sleep

data class SleepDailyNote(
    val normal_icon: String,
    val selected_icon: String,
    val name: String,
    var selected: Int
) {
    /**
     * Any stored value other than 1 reads as false.
     */
    var isSelect: Boolean
        get() = selected == 1
        set(value) {
            selected = if (value) 1 else 0
        }
}
