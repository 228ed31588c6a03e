/*
 * Sends one profile field, the start weight or the start date, to the server through RecordApi. On
 * a successful response it posts an UpdateWeightOrDateEvent so screens that show these values can
 * refresh. Both update methods follow the same flow: skip null input, show loading, call the API,
 * then dismiss loading in onFinish.
 */
package com.veldatia.one.app.tools.weight.helper

import android.app.Activity
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.one.app.tools.weight.bean.UpdateWeightOrDateEvent
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.ui.helper.BaseHelper
import de.greenrobot.event.EventBus
import org.json.JSONObject

/**
 * 描述：修改起始体重和起始日期
 */
class UpdateBeginWeightAndDateHelper(activity: Activity) : BaseHelper(activity) {

    fun updateBeginWeight(beginWeight: String?) {
        // A null value returns before showLoading, so the indicator never appears and nothing
        // needs dismissing.
        beginWeight ?: return
        val params = JsonParams().apply {
            put("begin_weight", beginWeight)
        }
        showLoading()
        mActivity.let {
            RecordApi.createUsersChangeProfile(it, params, object : JsonCallback(it) {
                override fun ok(jsonObject: JSONObject) {
                    // super.ok runs before saveSuccess so JsonCallback's own handling of the
                    // response is kept.
                    super.ok(jsonObject)
                    saveSuccess()
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
        }
    }


    fun updateBeginDate(beginDate: String?) {
        // Same flow as updateBeginWeight, but the request body carries begin_date instead of
        // begin_weight.
        beginDate ?: return
        val params = JsonParams().apply {
            put("begin_date", beginDate)
        }
        showLoading()
        mActivity.let {
            RecordApi.createUsersChangeProfile(it, params, object : JsonCallback(it) {
                override fun ok(jsonObject: JSONObject) {
                    super.ok(jsonObject)
                    saveSuccess()
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
        }
    }

    /**
     * 修改成功,刷新相关的 ui 展示
     */
    private fun saveSuccess() {
        // The event carries no data, so subscribers have to reload the values themselves.
        EventBus.getDefault().post(UpdateWeightOrDateEvent())
    }


}
