/*
 * Base for helpers that send uploaded Qiniu images for recognition under a meal type, animating a
 * view while upload and recognition run; the host must be a BaseActivity.
 */
package com.veldatia.one.app.tools.food_camera.helper

import android.app.Activity
import android.view.View

import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel

abstract class BaseDiscernHelper(activity: Activity) : BaseHelper(activity) {

    //针对不同页面中的context 加以初始化
    protected var context: BaseActivity = activity as BaseActivity

    /**
     * 识别图片
     */
    abstract fun discernPicture(infos: List<QiniuModel>, mealType: String)

    /**
     * 在识别过程中，上传到七牛的过程中动画设置
     */
    abstract fun animateStart(view: View)

    /**
     * 在识别结束到跳转判别页面时结束动画
     */
    abstract fun animateStop(view: View)
}
