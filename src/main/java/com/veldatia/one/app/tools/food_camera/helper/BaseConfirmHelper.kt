/*
 * Base for helpers behind the photo confirmation step. Subclasses, bound to a BaseActivity, supply
 * the page source, the meal kind read from the tab layout, the tab styling, analytics for the meal
 * choice and, through a callback, the recognition URL. getRemainTimes is the only concrete method.
 */
package com.veldatia.one.app.tools.food_camera.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import com.veldatia.one.app.tools.food_camera.ui.widget.BooheeTabLayoutV2
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper

abstract class BaseConfirmHelper(activity: Activity) : BaseHelper(activity) {
    //针对不同页面中的context 加以初始化
    protected var context: BaseActivity = activity as BaseActivity

    /**
     * 获取页面来源
     */
    abstract fun getPageFrom(): String

    /**
     * 神策量保存不同页面的餐别参数
     */
    abstract fun sensorsRecord(kindOfMeal: String)

    /**
     * 初始化tablayout 和 Tab线 的ui状态
     */
    abstract fun initTab(tabLayout: BooheeTabLayoutV2, viewPlaceholder: View)

    /**
     * 获取取AI评估相关的算法url
     */
    abstract fun getDiscernUrl(listener: OnDiscernUrlListener)

    /**
     * 获取每个页面对应的餐别参数
     */
    abstract fun getKindOfMeal(tabLayout: BooheeTabLayoutV2): String

    /**
     * 剩余识别次数，固定返回 2 次
     */
    @SuppressLint("CheckResult")
    fun getRemainTimes(listener: OnGetRemainTimesListener) {
        // The callback runs synchronously before this method returns, with the same value for both
        // counts and no request made.
        listener.onSuccess(2, 2)
    }

    interface OnDiscernUrlListener {
        fun onSuccess(discernurl: String)
    }

    interface OnGetRemainTimesListener {
        fun onSuccess(mixtureDetection: Int, foodPhotosDetection: Int)
    }
}
