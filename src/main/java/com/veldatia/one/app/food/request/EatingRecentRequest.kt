/*
 * Fetches the recent eatings as JSON from the record client and passes the response body to the
 * caller's callback unchanged. This class only requests data; it does no parsing or caching.
 */
package com.veldatia.one.app.food.request

import android.content.Context
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.one.app.common.net.BHNetwork
import com.belnofen.common_library.net.IResponseCallback
import org.json.JSONObject

class EatingRecentRequest : BHNetwork<JSONObject>() {
    override fun request(context: Context?, callback: IResponseCallback<JSONObject>?) {
        BooheeClient.build("record")
            .get(
                "/api/v2/eatings/recent.json", object : JsonCallback() {
                    public override fun ok(json: JSONObject?) {
                        // The base handler runs before forwarding. A null body is dropped, so the
                        // callback never receives null from this handler.
                        super.ok(json)
                        json?.let {
                            callback?.response(it)
                        }
                    }
                }, context
            )
    }
}
