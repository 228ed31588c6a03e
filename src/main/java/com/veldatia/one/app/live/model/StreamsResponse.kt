/*
 * Holds a success flag plus an optional message and an optional StreamsData payload.
 */
package com.veldatia.one.app.live.model

data class StreamsResponse(
        var success: Boolean,
        var msg: String? = null,
        var data: StreamsData? = null)
