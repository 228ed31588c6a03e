/*
 * Wraps an optional ScFullPromotion in redeemInfo, which starts null until assigned after
 * construction.
 */
package com.belnofen.common_library.event.shop

import com.belnofen.common_library.model.shop.shop_cart.ScFullPromotion

/**
 * 触发弹窗
 */
class ShowRedeemDialogEvent {

    var redeemInfo: ScFullPromotion? = null
}
