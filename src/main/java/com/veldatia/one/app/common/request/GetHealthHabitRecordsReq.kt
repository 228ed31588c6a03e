/*
 * Fetches the user's habit records from the "record" client and passes the parsed
 * HomeHealthHabitRecords to the listener. onDestroy clears the listener, so a response that
 * arrives after that is parsed but delivered nowhere.
 */
package com.veldatia.one.app.common.request

import android.app.Activity

import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.request.callback.IGetHealthHabitRecordsListener
import com.veldatia.one.model.home.HomeHealthHabitRecords
import com.veldatia.one.ui.helper.BaseHelper

import org.json.JSONObject

/**
 * 获取健康习惯的记录信息
 */
class GetHealthHabitRecordsReq(activity: Activity, var listener: IGetHealthHabitRecordsListener?) : BaseHelper(activity) {

    fun getHealthHabitRecords() {
        BooheeClient.build("record")
                .get("/api/v2/user_habits", object : JsonCallback() {
                    override fun ok(obj: JSONObject?) {
                        // A null body or a null parse result ends here without a callback, so the
                        // listener is only ever called with a non-null record object.
                        obj?.let {
                            FastJsonUtils.fromJson(it, HomeHealthHabitRecords::class.java)?.let {
                                listener?.getHealthHabitRecords(it)
                            }
                        }
                    }
                }, mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
