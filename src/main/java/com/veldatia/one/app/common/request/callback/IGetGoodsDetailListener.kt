/*
 * Receives a Goods detail from GetGoodsDetailHelper, from cache or network.
 */
package com.veldatia.one.app.common.request.callback

import com.belnofen.common_library.model.shop.Goods

interface IGetGoodsDetailListener {
    fun goodDetailData(goods: Goods)
}
