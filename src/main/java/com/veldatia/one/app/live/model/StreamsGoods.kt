/*
 * Describes one live-room product: both prices must be given when constructing, while id defaults
 * to 0 and every text field to null.
 */
package com.veldatia.one.app.live.model

data class StreamsGoods(
    var id: Int = 0, // 直播间商品 ID
    var base_price: Float,
    var market_price: Float,
    var category_name: String? = null,
    var thumb_photo_url: String? = null, // 商品小图
    var big_photo_url: String? = null, // 商品大图
    var flag_url: String? = null, // 商品标签
    var flag_name: String? = null, // 商品标签名字
    var title: String? = null, // 商品标题
    var sub_title: String? = null, // 商品副标题
    var type: String? = null // 直播间商品的分类
)
