/*
 * Wraps one nullable SleepDurationData, so readers must handle it being absent.
 */
package com.belnofen.common_library.model

data class SleepDurationResp(
        var data: SleepDurationData?
)
