/*
 * Wraps the sleep histogram payload under a data field that cannot be null.
 */
package com.belnofen.baby_library.entity

data class BabySleepHistogramResp(
    val data: BabySleepHistogramData
)
