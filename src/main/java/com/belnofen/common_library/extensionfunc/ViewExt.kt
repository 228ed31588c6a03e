/*
 * Sets only the vertical margins or padding of a view and keeps the horizontal values; bottom
 * defaults to 0.
 */
package com.belnofen.common_library.extensionfunc

import android.view.View
import android.view.ViewGroup

fun View.marginTopAndBottom(top: Int, bottom: Int = 0) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        topMargin = top
        bottomMargin = bottom
    }
}

fun View.paddingTopAndBottom(top: Int, bottom: Int = 0) {
    setPadding(paddingLeft, top, paddingRight, bottom)
}
