/*
 * Fetches one goods detail through OneApi and hands the parsed Goods to the callback. setValue
 * supplies the id that request sends, and getParams builds the optional source parameter.
 */
package com.veldatia.one.app.shop.net.request

import android.content.Context
import android.text.TextUtils

import com.veldatia.core.http.JsonParams
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.http.api.OneApi
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 *  <pre>
 * 描述 : 商品详情请求
</pre> *
 */
class GetGoodsDetailRequest : BHNetwork<Goods>() {

    private var goodsID = 0

    override fun request(params: JsonParams?, context: Context?, callback: IResponseCallback<Goods>?) {
        OneApi.getGoodsDetail(context, goodsID, params, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                val json = jsonObject.optJSONObject("goods")
                // If the response has no goods object, or it does not parse to Goods, request
                // returns without calling the callback.
                val goods = FastJsonUtils.fromJson(json, Goods::class.java) ?: return
                callback?.response(goods)
            }
        })
    }

    fun setValue(goodsId: Int): GetGoodsDetailRequest {
        goodsID = goodsId
        return this
    }

    companion object {

        @JvmStatic
        fun getParams(source: String?): JsonParams? {
            val jsonParams = JsonParams()
            // A null or empty source adds nothing, but a JsonParams object is still returned
            // rather than null.
            if (!TextUtils.isEmpty(source)) {
                jsonParams.put("source", source)
            }
            return jsonParams
        }
    }

}
