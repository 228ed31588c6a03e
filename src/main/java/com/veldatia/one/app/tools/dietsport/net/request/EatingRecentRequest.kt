/*
 * Fetches the recent-eating record through RecordApi and passes each non-null JSON result to the
 * caller's callback. A null body reaches no callback here, so callers that wait for a response get
 * nothing in that case.
 */
package com.veldatia.one.app.tools.dietsport.net.request

import android.content.Context
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.http.api.RecordApi
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

class EatingRecentRequest : BHNetwork<JSONObject>() {

    override fun request(context: Context?, callback: IResponseCallback<JSONObject>?) {
        RecordApi.getEatingRecent(context, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject?) {
                super.ok(`object`)
                `object`?.let { callback?.response(it) }
            }
        })
    }
}
