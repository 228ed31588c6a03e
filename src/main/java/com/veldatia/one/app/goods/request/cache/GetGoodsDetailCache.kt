/*
 * Cache step for goods detail, keyed by goods id. setValue must run before setCache or noCache, or
 * the key is built with id 0.
 */
package com.veldatia.one.app.goods.request.cache

import android.content.Context
import com.veldatia.one.app.common.net.CacheManager
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

class GetGoodsDetailCache : BHCache<Goods> {
    var goodsId: Int = 0

    fun setValue(goodsId: Int): BHCache<Goods> {
        this.goodsId = goodsId
        return this
    }

    override fun setCache(context: Context?, response: Goods?) {
        CacheManager.save("goods_detail_$goodsId", response)
    }

    override fun noCache(
        context: Context?,
        callback: IResponseCallback<Goods>?
    ): Boolean {
        // When isRequest is true for this key with a 30000 ms window, this returns true without
        // reading stored data.
        if (isRequest("goods_detail_$goodsId", 30 * 1000L)) return true

        val data = CacheManager.getData("goods_detail_$goodsId", Goods::class.java)
        // Stored data is handed to the callback and false is returned. When nothing is stored, the
        // result is true.
        if (data != null) {
            callback?.response(data)
            return false
        }
        return true
    }
}
