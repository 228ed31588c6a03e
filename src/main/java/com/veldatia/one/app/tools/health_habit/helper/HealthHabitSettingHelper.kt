/*
 * Carries out habit settings actions: renaming a habit's alias and deleting a habit. Each action
 * shows loading while its request runs and reports success to the callback.
 */
package com.veldatia.one.app.tools.health_habit.helper

import android.app.Activity
import android.text.TextUtils

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.one.app.tools.health_habit.helper.callback.HealthHabitSettingCallback
import com.veldatia.one.datalayer.http.api.RecordApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback

import org.json.JSONObject

class HealthHabitSettingHelper(activity: Activity, var callback: HealthHabitSettingCallback?) : BaseHelper(
        activity) {

    /**
     * 设置习惯别名
     */
    fun setHealthHabitAlias(alias: String?, habitId: Long) {

        // A null or empty alias shows a toast and returns before any keyboard, loading or network
        // step.
        if (TextUtils.isEmpty(alias)) {
            BHToastUtil.show("习惯名称不能为空")
            return
        }
        // The keyboard is hidden before the loading indicator appears.
        KeyBoardUtils.hideSoftInput(mActivity)
        showLoading()
        RecordApi.putHealthHabitAlias(mActivity, habitId, alias, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject?) {
                // A null response produces neither a callback nor a toast; loading is still
                // dismissed in onFinish.
                if (`object` != null) {
                    // A response without a "success" key reads as 0 and so shows the failure
                    // message.
                    val success = `object`.optInt("success")
                    // Only success == 1 notifies the callback. Any other value shows a failure
                    // message.
                    if (success == 1) {
                        callback?.setHealthHabitAliasSuccess()
                    } else {
                        BHToastUtil.show("习惯名称修改失败")
                    }
                }
            }

            override fun fail(message: String) {
                BHToastUtil.show(message)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    /**
     * 删除习惯
     */
    fun deleteHealthHabit(habitId: Long) {

        if (mActivity != null) {
            showLoading()
            RecordApi.deleteHealthHabitRecords(mActivity, habitId, object : OkHttpCallback() {
                override fun ok(`object`: JSONObject) {
                    super.ok(`object`)
                    // Success is reported without reading the response body. With no fail
                    // override, a failure only dismisses loading.
                    callback?.deleteHealthHabitSuccess()
                }

                override fun onFinish() {
                    super.onFinish()
                    dismissLoading()
                }
            })
        }
    }
}
