/*
 * Rest record tagged with a type, sleep or rest, which defaults to sleep.
 */
package com.veldatia.tools_library.sleep_record.entity

import com.belnofen.common_library.model.sleep.RestData

/**
 * 午休Entity
 */
data class SleepRestModel(var type: String = SLEEP) : RestData() {

    companion object {
        const val SLEEP = "sleep"
        const val REST = "rest"
    }
}
