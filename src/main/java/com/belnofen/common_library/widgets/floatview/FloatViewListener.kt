package com.belnofen.common_library.widgets.floatview

import android.view.MotionEvent

/**
 * What happens to a FloatView: every touch, a tap, and its removal.
 */
interface FloatViewListener {
    fun onRemove(magnetView: FloatView?)

    fun onClick(magnetView: FloatView?)

    fun onTouch(event: MotionEvent?)
}
