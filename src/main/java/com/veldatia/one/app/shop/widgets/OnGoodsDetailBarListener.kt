/*
 * Callbacks for tab selection, sharing a goods item, and finishing.
 */
package com.veldatia.one.app.shop.widgets

interface OnGoodsDetailBarListener {

    fun onMyTabSelect(position: Int)

    fun onShareGoods()

    fun onFinish()
}
