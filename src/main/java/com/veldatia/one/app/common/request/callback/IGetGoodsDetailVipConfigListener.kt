package com.veldatia.one.app.common.request.callback

import com.veldatia.boohee_shop.shop_cart.entity.MemberConfig

interface IGetGoodsDetailVipConfigListener {
    fun getGoodsDetailVipConfig(memberConfig: MemberConfig?)
}
