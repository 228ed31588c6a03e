/*
 * Extends RestData with a mutable type string that defaults to SLEEP, with REST as the other named
 * value.
 */
package com.belnofen.sleep_library.model

import com.belnofen.common_library.model.sleep.RestData

data class SleepRestModel(var type: String = SLEEP) : RestData() {

    companion object {
        const val SLEEP = "sleep"

        const val REST = "rest"
    }
}
