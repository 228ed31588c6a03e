/*
 * A RecyclerView for live room messages that fades only its top edge, more strongly as the scroll
 * offset grows. It returns to the newest item 3 s after the user stops scrolling, unless it is
 * already at the bottom.
 */
package com.veldatia.one.app.live.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.belnofen.common_library.utils.ViewUtils

class LiveRoomMsgRecyclerView : RecyclerView {

    /**
     * Runs after the property initializers, so fadingLength is already set here.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        //设置渐隐边缘
        isVerticalFadingEdgeEnabled = true
        setFadingEdgeLength(fadingLength)

    }

    private var isScroll = false

    private val fadingLength = ViewUtils.dip2px(70f)

    private val msgRunnable = Runnable {
        if (!isBottom) {
            smoothScrollToPosition(adapter!!.itemCount - 1)
        }
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }

    override fun getTopFadingEdgeStrength(): Float {
        // With fadingLength 200, an offset of 100 gives 0.5, and an offset of 200 or more gives 1.
        return Math.min(computeVerticalScrollOffset() / fadingLength.toFloat(), 1f)
    }

    override fun smoothScrollToPosition(position: Int) {
        // Ignored while a scroll is in progress, so the delayed jump does not fight the user's
        // drag.
        if (!isScroll) {
            super.smoothScrollToPosition(position)
        }
    }

    private val isBottom: Boolean
        get() = !canScrollVertically(1)

    override fun onScrollStateChanged(state: Int) {
        isScroll = state != SCROLL_STATE_IDLE
        if (isScroll) {
            handler.removeCallbacks(msgRunnable)
        } else {
            handler.postDelayed(msgRunnable, 3000)
        }
        super.onScrollStateChanged(state)
    }
}
