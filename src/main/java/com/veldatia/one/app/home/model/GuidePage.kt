/*
 * One guide page: an int sequence defaulting to 0 and an optional pic_url string.
 */
package com.veldatia.one.app.home.model

data class GuidePage(
    var sequence: Int = 0,
    var pic_url: String? = null
)
