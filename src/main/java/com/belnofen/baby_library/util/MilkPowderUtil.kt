/*
 * For display, "-1" is kept, while empty, "null" or "0.0" become "-"; other values pass unchanged.
 */
package com.belnofen.baby_library.util

import android.text.TextUtils

/**
 * 奶粉转化
 */
fun getMilkPowderInfo(value: String?) = if (!TextUtils.isEmpty(value) && value.equals("-1")) {
        "-1"
    } else if (TextUtils.isEmpty(value) || value.equals("null") || value.equals("0.0")) {
        "-"
    } else {
        value
    }
