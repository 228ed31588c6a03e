/*
 * Describes a newbie purchase offer: an image with its size, action and consent links, and
 * per-goods buyable quantities in a list that starts empty instead of null.
 */
package com.belnofen.common_library.model.shop

import com.veldatia.one.model.ModelBase

class GoodsNewbieBuyAblePlugin : ModelBase() {
    var image_url: String? = null
    var image_size: String? = null
    var action_link: String? = null
    var consent_url: String? = null
    var buyable_details: ArrayList<GoodsBuyAbleDetails> = ArrayList()
}
