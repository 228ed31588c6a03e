/*
 * A LinearLayout that watches the touch stream passing to its children and records the y of each
 * down and up event. When the finger lifts more than 100 px above where it went down, it sets true
 * on the "event_close_week" bus channel. It never takes the gesture itself, since the intercept
 * decision is left to LinearLayout.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.belnofen.common_library.jetpack.LiveDataBus

class LinearLayoutSmooth @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var startY: Float = 0F
    private var endY: Float = 0F

    /**
     * Example: down at y=400 and up at y=250 gives 150, which is above 100, so the bus fires. The
     * up event only arrives here if the down was passed to a child that handled it and the child
     * did not disallow interception.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> startY = ev.y
            MotionEvent.ACTION_UP -> {
                endY = ev.y
                // An upward swipe of more than 100px closes the week view
                if (startY - endY > 100) {
                    LiveDataBus.get().with("event_close_week")
                            .value = true
                }
            }
            else -> {
            }
        }
        // Returning the parent's result keeps this view a passive observer, so children still get
        // the gesture.
        return super.onInterceptTouchEvent(ev)
    }
}
