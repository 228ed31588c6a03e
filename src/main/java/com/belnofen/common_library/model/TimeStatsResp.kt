/*
 * Wraps a nullable TimeStatsData as the data field of a response.
 */
package com.belnofen.common_library.model

data class TimeStatsResp(
    var data: TimeStatsData?,
)
