/*
 * Mutable, serializable rest record holding its times, total duration and a states value; every
 * field has a default, so it can be built with no arguments.
 */
package com.belnofen.common_library.model.sleep

import java.io.Serializable

open class RestData (
    var id: Long = 0,
    var record_on: String = "",
    var start_on: String = "",
    var end_on: String = "",
    var total_duration: Int = 0,
    var states: String = AUTOMATIC_RECORD
) :
    Serializable {
    /**
     * The values defined for states; a new record starts as AUTOMATIC_RECORD.
     */
    companion object {
        const val AUTOMATIC_RECORD = "auto"
        const val MANUAL_RECORD = "manual"
    }
}
