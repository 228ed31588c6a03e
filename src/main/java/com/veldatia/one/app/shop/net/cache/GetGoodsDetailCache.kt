/*
 * Caches goods detail responses per goods id under the key goods_detail_<id>, so noCache either
 * answers the callback from CacheManager or returns true to tell the caller no cached value was
 * delivered. setValue must set the id before noCache or setCache runs, otherwise both use id 0.
 */
package com.veldatia.one.app.shop.net.cache

import android.content.Context

import com.veldatia.one.app.common.net.CacheManager
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest

/**
 * des 商品详情页
 */
class GetGoodsDetailCache : BHCache<Goods> {

    var goodsId: Int = 0

    override fun noCache(context: Context?, callback: IResponseCallback<Goods>?): Boolean {
        // Goods id 42 gives the key goods_detail_42, the same key setCache writes.
        val cacheKey = "goods_detail_$goodsId"
        //超过30秒，就缓存失效
        if (isRequest(cacheKey, 30 * 1000.toLong())) {
            return true
        }
        val goods = CacheManager.getData(cacheKey, Goods::class.java)
        if (goods == null) {
            return true
        } else {
            callback?.response(goods)
        }

        return false
    }

    override fun setCache(context: Context?, response: Goods?) {
        CacheManager.save("goods_detail_$goodsId", response)
    }

    fun setValue(goodsId: Int): BHCache<Goods> {
        this.goodsId = goodsId
        return this
    }
}
