/*
 * Describes one home tool entry with four nullable strings and three required Boolean flags.
 */
package com.veldatia.one.model.home

data class HomeToolsV3(
        val name: String?,
        val image: String?,
        val link: String?,
        val big_image_url: String?,
        val is_vip: Boolean,
        val unevaluated_useable: Boolean,
        val anonymous_useable: Boolean
)
