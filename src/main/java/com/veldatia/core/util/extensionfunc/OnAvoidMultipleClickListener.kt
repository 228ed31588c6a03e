package com.veldatia.core.util.extensionfunc

import android.view.View

/**
 * A click listener whose clicks reach avoidMultipleClickListener only once per debounce window
 * (see View.setOnAvoidMultipleClickListener).
 */
fun interface OnAvoidMultipleClickListener {

    fun avoidMultipleClickListener(v: View)
}
