/*
 * Response wrapper with an optional message, a success flag defaulting to false and optional
 * GuideData.
 */
package com.veldatia.one.app.home.model

data class GuideResponse(
    var msg: String? = null,
    var isSuccess: Boolean = false,
    var data: GuideData? = null
)
