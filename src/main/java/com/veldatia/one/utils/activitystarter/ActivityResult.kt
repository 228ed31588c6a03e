package com.veldatia.one.utils.activitystarter

import android.content.Intent

/**
 * 界面跳转之后的返回结果
 */
data class ActivityResult(val intent: Intent, val requestCode: Int, val resultCode: Int)
