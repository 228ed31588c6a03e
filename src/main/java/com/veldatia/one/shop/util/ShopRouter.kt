/*
 * Declares route paths and extra keys for the shop screens, with helpers that navigate to them.
 * Each helper gets a postcard for its route from RouterUtils, attaches extras and calls
 * navigation. The single and multiple product helpers use the same four keys. The hot recommend
 * helper instead uses the literal keys "page_title" and "goods_laber" for title and label, so its
 * target must read those names.
 */
package com.veldatia.one.shop.util

import android.content.Context
import com.veldatia.core.router.RouterUtils

/**
 * These keys must match the names the target screens read their extras under.
 */
const val PRODUCT_ACTION_TITLE = "product_action_title"
const val PRODUCT_HEAD_VIEW_URL = "product_head_view_url"
const val PRODUCT_PAGE_LABEL = "product_page_label"
const val PRODUCT_PHOTO_SIZE = "product_photo_size"
const val HOT_PAGE_FROM = "hot_page_from"
const val KEY_ORDER_ID = "key_order_id"

/**
 * These paths are the ones passed to RouterUtils.getPostcard.
 */
const val ROUTER_SINGLE_PRODUCT_PAGE_ACTIVITY = "/shop/single_product"
const val ROUTER_MULTIPLE_PRODUCT_PAGE_ACTIVITY = "/shop/multiple_product"
const val ROUTER_HOT_RECOMMEND_PRODUCT_ACTIVITY = "/shop/hot_recommend"
const val ROUTER_SHOP_CART = "/shop/shop_cart"
const val ROUTER_ORDER_DETAIL = "/shop/order_detail"

/**
 * Null strings are attached as they are, without checks or defaults.
 */
fun toSingleProductPageActivity(
        title: String?,
        url: String?,
        label: Int,
        photoSize: String?
) {
    RouterUtils.getPostcard(ROUTER_SINGLE_PRODUCT_PAGE_ACTIVITY)
            .withString(PRODUCT_ACTION_TITLE, title)
            .withString(PRODUCT_HEAD_VIEW_URL, url)
            .withInt(PRODUCT_PAGE_LABEL, label)
            .withString(PRODUCT_PHOTO_SIZE, photoSize)
            .navigation()
}

fun toMultipleProductPageActivity(
        title: String?,
        url: String?,
        label: Int,
        photoSize: String?
) {
    RouterUtils.getPostcard(ROUTER_MULTIPLE_PRODUCT_PAGE_ACTIVITY)
            .withString(PRODUCT_ACTION_TITLE, title)
            .withString(PRODUCT_HEAD_VIEW_URL, url)
            .withInt(PRODUCT_PAGE_LABEL, label)
            .withString(PRODUCT_PHOTO_SIZE, photoSize)
            .navigation()
}

/**
 * Label comes before url here, unlike the two helpers above, so swapping positional arguments
 * between them would mix up values.
 */
fun toHotRecommendProductActivity(
        title: String?,
        label: Int,
        url: String?,
        photoSize: String?,
        pageFrom: String?
) {
    RouterUtils.getPostcard(ROUTER_HOT_RECOMMEND_PRODUCT_ACTIVITY)
            .withString("page_title", title)
            .withInt("goods_laber", label)
            .withString(PRODUCT_HEAD_VIEW_URL, url)
            .withString(PRODUCT_PHOTO_SIZE, photoSize)
            .withString(HOT_PAGE_FROM, pageFrom)
            .navigation()
}

fun toShopCartActivity(context: Context?) {
    RouterUtils.getPostcard(ROUTER_SHOP_CART).navigation()
}

/**
 * The JvmName is required because this extension and the top-level function would otherwise share
 * the JVM signature toShopCartActivity(Context).
 */
@JvmName("toShopCartActivityFrom")
fun Context?.toShopCartActivity() = toShopCartActivity(this)

/**
 * The order id is attached as an Int extra under KEY_ORDER_ID.
 */
fun toOrderDetailActivity(orderId: Int) {
    RouterUtils.getPostcard(ROUTER_ORDER_DETAIL)
            .withInt(KEY_ORDER_ID, orderId)
            .navigation()
}
