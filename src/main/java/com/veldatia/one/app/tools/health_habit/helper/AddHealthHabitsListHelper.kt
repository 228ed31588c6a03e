/*
 * Fetches the health-habit categories when the helper's onCreate runs and hands them to the screen
 * through AddHealthHabitCallback. A loading indicator is shown for the request and hidden in
 * onFinish. The parsed list is also kept in mHabitCategoryList.
 */
package com.veldatia.one.app.tools.health_habit.helper

import android.app.Activity
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.tools.health_habit.helper.callback.AddHealthHabitCallback
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.tools_library.health_habit.entity.HealthHabitCategoryItem
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import org.json.JSONObject

/**
 * describe：添加健康习惯列表 helper
 */

class AddHealthHabitsListHelper(activity: Activity, var callback: AddHealthHabitCallback?) : BaseHelper(activity) {
    private var mHabitCategoryList: List<HealthHabitCategoryItem>? = null

    override fun onCreate() {
        super.onCreate()
        getHabitsCategories()
    }

    private fun getHabitsCategories() {
        // Without an activity, no request is made and no loading indicator is shown, so there is
        // nothing for onFinish to dismiss.
        if (mActivity == null) return
        showLoading()
        RecordApi.getHealthHabitsCategories(mActivity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                if (jsonObject == null) return
                val jsonArray = jsonObject.optString("categories")
                mHabitCategoryList = FastJsonUtils.parseList(jsonArray, HealthHabitCategoryItem::class.java)
                // An empty result skips the callback, so the screen is not told and keeps whatever
                // it already showed.
                if (DataUtils.isEmpty(mHabitCategoryList)) return
                callback?.getHabitsCategories(mHabitCategoryList)
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })
    }
}
