/*
 * Serves goods details from CacheManager under a per-goods key, so a repeat request inside the
 * freshness window can answer from saved data.
 */
package com.veldatia.one.app.goods

import android.content.Context
import com.veldatia.one.app.common.net.CacheManager
import com.veldatia.one.app.common.net.cache.BHCache
import com.veldatia.one.app.common.net.callback.IResponseCallback
import com.veldatia.one.app.common.util.isRequest
import com.belnofen.common_library.model.shop.Goods

class GetGoodsDetailCache : BHCache<Goods> {
    var goodsId: Int = 0

    /**
     * Must run before setCache or noCache, otherwise both use goods_detail_0; goodsId 42 gives
     * goods_detail_42.
     */
    fun setValue(goodsId: Int): BHCache<Goods> {
        this.goodsId = goodsId
        return this
    }

    override fun setCache(context: Context?, response: Goods?) {
        CacheManager.save("goods_detail_" + goodsId, response)
    }

    /**
     * Returns true when the network should be used, and false only after cached data went to the
     * callback because isRequest rejected the key within 300000 ms.
     */
    override fun noCache(context: Context?, callback: IResponseCallback<Goods>?): Boolean {
        var flag = true
        if (!isRequest("goods_detail_" + goodsId, 5 * 60 * 1000)) {
            val data = CacheManager.getData("goods_detail_" + goodsId, Goods::class.java)
            if (data != null) {
                flag = false
                callback?.response(data)
            }
        }
        return flag
    }
}
