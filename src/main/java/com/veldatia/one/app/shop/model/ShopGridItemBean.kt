/*
 * Holds one shop grid entry's texts, two picture URLs, its redirect URL and its start and end time
 * strings, all nullable.
 */
package com.veldatia.one.app.shop.model

data class ShopGridItemBean(
        var title: String? = null,
        var sub_title: String? = null,
        var picture_url1: String? = null,
        var picture_url2: String? = null,
        var redirect_url: String? = null,
        var start_time: String? = null,
        var end_time: String? = null
)
