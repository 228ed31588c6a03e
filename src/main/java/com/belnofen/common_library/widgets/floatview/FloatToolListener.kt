/*
 * Listener for the floating tool ball whose touch and remove callbacks default to no-ops and whose
 * isEnable defaults to true.
 */
package com.belnofen.common_library.widgets.floatview

import android.view.MotionEvent

interface FloatToolListener : FloatViewListener {
    override fun onTouch(event: MotionEvent?) {}
    override fun onRemove(magnetView: FloatView?) {}

    /**
     * 控制是否显示悬浮球
     * @return 是否显示悬浮球
     */
    fun isEnable(): Boolean {
        return true
    }
}
