/*
 * Holds shop promotion type names, a new-cart tag and a page-source key as string constants in a
 * companion object.
 */
package com.veldatia.core.constant

class ShopConstant {
    companion object {
        const val TYPE_DISCOUNT_PROMOTION: String = "DiscountPromotion"
        const val TYPE_CHEAP_GOOD: String = "CheapGoodsPromotion"
        const val TYPE_PRESENT_PROMOTION: String = "PresentPromotion"
        const val TYPE_COUNT_PROMOTION: String = "CountPromotion"
        const val TYPE_NEW_SHOP_CART: String = "v96"
        const val TRADE_UP_PROMOTION: String = "TradeUpPromotion"
        const val PAGE_FROM_SHOP_CART: String = "page_from"
    }
}
