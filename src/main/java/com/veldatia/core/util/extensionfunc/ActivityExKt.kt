/*
 * Adds activity helpers: a photo picker and an activity start that both return streams, and a
 * window alpha setter that also switches dimming behind the window.
 */
package com.veldatia.core.util.extensionfunc

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.veldatia.core.util.activitystarter.ActivityResult
import com.veldatia.core.util.activitystarter.RxActivityStarter
import com.veldatia.core.util.photopicker.PhotoPickerProxy

import io.reactivex.Observable

/**
 * activity的扩展方法
 */

/**
 * 打开图库
 */
fun AppCompatActivity.openPhotoPicker(requestCode: Int = RxActivityStarter.DEFAULT_REQUEST_CODE, defaultSelection: MutableList<String>? = null,
                                      maxSelectNum: Int = 9, showCamera: Boolean = true, countable: Boolean = true): Observable<List<String>> {
    // By default this asks PhotoPickerProxy for at most 9 selections, with showCamera and
    // countable on.
    return PhotoPickerProxy.show(this, requestCode, defaultSelection, maxSelectNum, showCamera, countable)
}

/**
 * 页面跳转，支持返回值
 */
fun AppCompatActivity.startForResult(intent: Intent, requestCode: Int = RxActivityStarter.DEFAULT_REQUEST_CODE): Observable<ActivityResult> =
        RxActivityStarter.start(this, intent, requestCode)

/**
 * 设置activity的背景透明度
 */
fun Activity.setBackgroundAlpha(bgAlpha: Float) {
    window?.apply {
        val lp = attributes
        lp.alpha = bgAlpha
        // Only an alpha of exactly 1f clears the dim flag; 0.5f, for instance, sets that alpha and
        // adds the flag.
        if (bgAlpha == 1f) {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Reassigning attributes is what applies the changed alpha to the window.
        attributes = lp
    }
}
