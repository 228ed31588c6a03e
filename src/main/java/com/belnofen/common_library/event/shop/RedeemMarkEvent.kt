/*
 * Holds a redeem-gift mark state that can only be built through createEvent, since the constructor
 * is private, while all fields stay mutable afterwards.
 */
package com.belnofen.common_library.event.shop

/**
 * 兑换赠品勾选，状态传递
 */
class RedeemMarkEvent private constructor() {
    var isMark = true
    var isNeedReload = true
    var goodsId = 0
    var allow_price = ""
    var allow_id = ""

    companion object {

        fun createEvent(
            isMark: Boolean,
            isNeedReload: Boolean,
            goodsId: Int,
            allowPrice: String,
            allowId: String,
        ): RedeemMarkEvent {
            // Every field is assigned below, so the defaults above never reach callers of
            // createEvent.
            val event = RedeemMarkEvent()
            event.isMark = isMark
            event.isNeedReload = isNeedReload
            event.goodsId = goodsId
            event.allow_id = allowId
            event.allow_price = allowPrice
            return event
        }
    }

}
