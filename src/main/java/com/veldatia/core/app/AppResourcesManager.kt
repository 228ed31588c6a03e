/*
 * Builds ARGB color ints for fixed theme hex colors, passing each through getColor to apply an
 * optional alpha fraction.
 */
package com.veldatia.core.app

import android.graphics.Color
import android.support.annotation.ColorInt

object AppResourcesManager {

    @ColorInt
    fun getThemeColor(alpha: Float = 1f): Int {
        val color = Color.parseColor("#00C4B3")
        return getColor(color, alpha)
    }

    @ColorInt
    fun getThemeColor(): Int {
        val color = Color.parseColor("#00C4B3")
        return getColor(color, 1f)
    }

    @ColorInt
    fun getBabyThemeColor(alpha: Float = 1f): Int {
        val color = Color.parseColor("#8CD7D1")
        return getColor(color, alpha)
    }

    @ColorInt
    fun getParentThemeColor(alpha: Float = 1f): Int {
        val color = Color.parseColor("#FCA769")
        return getColor(color, alpha)
    }

    @ColorInt
    fun getColor(@ColorInt color: Int, alpha: Float = 1f): Int {
        var resultColor = color
        if (alpha != 1f) {
            // Alpha is a 0..1 fraction scaled to 0..255 and truncated, e.g. 0.5 gives 127 and
            // replaces the color's own alpha; at exactly 1f the input color is returned untouched.
            val a = (255 * alpha).toInt()
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            resultColor = Color.argb(a, r, g, b)
        }
        return resultColor
    }
}
