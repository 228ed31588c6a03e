/*
 * Normalises height and head-circumference text. Null or empty input gets the defaults 160.0 and
 * 40.0; any other input goes through NumberUtils.formatFloatWithOneDot.
 */
package com.belnofen.common_library.utils

import android.text.TextUtils

fun conversionHeight(height: String?): String {
    return if (TextUtils.isEmpty(height)) {
        "160.0"
    } else {
        val tempHeight = NumberUtils.formatFloatWithOneDot(height)
        tempHeight
    }
}

fun conversionHeadCircumference(head: String?): String {
    return if (TextUtils.isEmpty(head)) {
        "40.0"
    } else {
        val tempHead = NumberUtils.formatFloatWithOneDot(head)
        tempHead
    }
}
