/*
 * Holds one guide page: an image Int, optional text, a last-page flag and a page key.
 */
package com.veldatia.one.app.home.entity

data class GuideBean(
        var img: Int,
        var text: String? = "",
        var isLast: Boolean,
        var page: String = "page1"
)
