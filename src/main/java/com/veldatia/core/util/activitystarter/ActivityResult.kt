package com.veldatia.core.util.activitystarter

import android.content.Intent

/**
 * 用于有返回值的activity跳转。
 */

data class ActivityResult(val intent: Intent?, val requestCode: Int, val resultCode: Int)
