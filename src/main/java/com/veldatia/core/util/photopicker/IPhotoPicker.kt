package com.veldatia.core.util.photopicker

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment

/**
 * Defaults declared here apply to every implementation, and overrides cannot restate them. The
 * picked paths come back with requestCode in a result Intent, which obtainResult turns into paths.
 */
interface IPhotoPicker {
    /**
     * 显示图片选择框
     * @param activity 触发方 Activity
     * @param requestCode
     * @param options 配置项
     * @param defaultSelection 默认选中的图片
     */
    fun show(activity: Activity, requestCode: Int, defaultSelection: List<String>? = null, options: PhotoPickerOptions = PhotoPickerOptions())

    /**
     * 显示图片选择框
     * @param fragment 触发方 Fragment
     * @param requestCode
     * @param options 配置项
     * @param defaultSelection 默认选中的图片
     */
    fun show(fragment: Fragment, requestCode: Int, defaultSelection: List<String>? = null, options: PhotoPickerOptions = PhotoPickerOptions())

    /**
     * 从Result Intent中解析图片路径
     * @param intent result Intent
     */
    fun obtainResult(intent: Intent?): List<String>
}
