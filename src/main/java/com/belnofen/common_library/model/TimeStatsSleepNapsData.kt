package com.belnofen.common_library.model

//TimeStatsList -> sleep_naps
data class TimeStatsSleepNapsData(
    var start_on: String?,
    var end_on: String?,
)
