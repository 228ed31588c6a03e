/*
 * Fetches goods details by ID, with an in-memory cache shared by every helper instance through the
 * companion object. getGoodsDetail hands any cached Goods to the listener at once, still requests
 * the server, and stores the parsed reply in the cache. The listener hears from the network only
 * when there was no cached entry. onDestroy may drop the whole cache, and the next call recreates
 * it.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.request.callback.IGetGoodsDetailListener
import com.veldatia.one.app.common.util.isRequest
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.model.shop.Goods
import org.json.JSONObject
import java.util.LinkedHashMap

class GetGoodsDetailHelper(activity: Activity) : BaseHelper(activity) {

    companion object {
        private var goodsLinkedHashMap: LinkedHashMap<Int, Goods>? = LinkedHashMap()
    }

    fun getGoodsDetail(goodsID: Int, mSource: String?, iGetGoodsDetailListener: IGetGoodsDetailListener?) {
        // Recreates the map after onDestroy has set it to null.
        if (goodsLinkedHashMap == null) {
            goodsLinkedHashMap = LinkedHashMap()
        }
        val goods = goodsLinkedHashMap!![goodsID]

        if (goods != null) {
            iGetGoodsDetailListener?.goodDetailData(goods)
        }

        val source = mSource ?: ""
        val params = JsonParams()
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source)
        }
        val client = BooheeClient.build("one")
        // For goodsID 42 this gives /api/v1/goods/42. The source parameter is only sent when it is
        // non-null and non-empty.
        val url = String.format("/api/v1/goods/%1\$d", goodsID)
        client.get(url, params, object : JsonCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                val mGoods = FastJsonUtils.fromJson(jsonObject.optJSONObject("goods"), Goods::class.java)
                if (mGoods != null) {
                    if (goods == null) {
                        iGetGoodsDetailListener?.goodDetailData(mGoods)
                    }
                    // If onDestroy nulled the map before the reply arrived, nothing is cached.
                    goodsLinkedHashMap?.put(goodsID, mGoods)
                }
            }
        }, mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache is cleared only when isRequest returns true for this class name with a 5 * 60
        // * 1000 ms (five minute) argument.
        if (isRequest(GetGoodsDetailHelper::class.java.simpleName, 5 * 60 * 1000)) {
            goodsLinkedHashMap?.clear()
            goodsLinkedHashMap = null
        }
    }
}
