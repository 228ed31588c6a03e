/*
 * Loads one Goods by id from the one service and passes the parsed goods object to the callback;
 * getParams builds the optional source parameter.
 */
package com.veldatia.one.app.goods

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.model.shop.Goods
import org.json.JSONObject

class GetGoodsDetailRequest : BHNetwork<Goods>() {
    private var goodsID: Int = 0

    /**
     * Returns this so the id can be set inline; an unset id stays 0.
     */
    fun setValue(goodsId: Int): GetGoodsDetailRequest {
        goodsID = goodsId
        return this
    }

    override fun request(params: JsonParams?, context: Context?, callback: IResponseCallback<Goods>?) {
        // The path embeds the id as a decimal, so an id of 42 gives /api/v1/goods/42.
        BooheeClient.build("one").get(String.format("/api/v1/goods/%1\$d", goodsID), params
                , object : JsonCallback() {

            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                val goods = FastJsonUtils.fromJson(`object`.optJSONObject("goods"), Goods::class.java)
                // A reply with no parseable goods never reaches the callback from this method.
                if (goods != null) {
                    callback?.response(goods)
                }
            }
        }, context)
    }

    companion object {

        @JvmStatic
        fun getParams(source: String?): JsonParams? {
            val params = JsonParams()
            // A null or empty source yields empty params, never null despite the nullable return
            // type.
            if (!TextUtils.isEmpty(source)) {
                params.put("source", source)
            }
            return params
        }
    }
}
