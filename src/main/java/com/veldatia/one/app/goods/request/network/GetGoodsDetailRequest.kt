/*
 * Fetches one goods item's detail through the "one" client and parses the reply's "goods" object
 * into Goods. setValue sets the id that goes into the path, and getParams builds the optional
 * query params that are passed to request.
 */
package com.veldatia.one.app.goods.request.network

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.net.IResponseCallback
import org.json.JSONObject

/**
 * 商品详情
 *
 */
class GetGoodsDetailRequest : BHNetwork<Goods>() {
    private var goodsID: Int = 0

    fun setValue(goodsId: Int): GetGoodsDetailRequest {
        goodsID = goodsId
        return this
    }

    override fun request(
        params: JsonParams?,
        context: Context?,
        callback: IResponseCallback<Goods>?
    ) {
        val client = BooheeClient.build("one")
        // The id fills the path, so id 42 requests /api/v1/goods/42. Without setValue the id stays
        // 0.
        client.get(String.format("/api/v1/goods/%1\$d", goodsID), params,
            object : JsonCallback() {
                override fun ok(json: JSONObject) {
                    super.ok(json)
                    // If the reply has no "goods" object or parsing yields null, the callback is
                    // never invoked.
                    FastJsonUtils.fromJson(json.optJSONObject("goods"), Goods::class.java)?.let {
                        callback?.response(it)
                    }
                }
            }, context)
    }

    companion object {
        @JvmStatic
        fun getParams(source: String?): JsonParams? {
            return JsonParams().apply {
                // A null or empty source leaves the params without a "source" entry instead of
                // sending a blank value.
                if (!TextUtils.isEmpty(source)) put("source", source)
            }
        }
    }
}
