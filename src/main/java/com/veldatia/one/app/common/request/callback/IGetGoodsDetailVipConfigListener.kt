package com.veldatia.one.app.common.request.callback

import com.veldatia.one.app.shop.entity.MemberConfig

interface IGetGoodsDetailVipConfigListener {
    fun getGoodsDetailVipConfig(memberConfig: MemberConfig?)
}
