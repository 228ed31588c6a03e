/*
 * Maps a color name string to a color int through Color.parseColor. Any unmatched name, including
 * an empty one, gets the same value as the third entry.
 */
package com.veldatia.one.app.home.util

import android.graphics.Color

object PoopColorUtils {

    fun getPoopColor(type: String): Int {
        return when (type) {
            "金黄色" -> Color.parseColor("#EDC52C")
            "绿色" -> Color.parseColor("#2E673F")
            "土黄色" -> Color.parseColor("#C6A068")
            "红色" -> Color.parseColor("#CF5454")
            "深褐色" -> Color.parseColor("#52382B")
            "灰白色" -> Color.parseColor("#EFEFF3")
            "褐色" -> Color.parseColor("#6F3403")
            "黑色" -> Color.parseColor("#242222")
            else -> Color.parseColor("#C6A068")
        }
    }

}
