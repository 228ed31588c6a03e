/*
 * RecyclerView whose fading edge appears only on the right: the left strength is forced to 0,
 * while the right keeps the RecyclerView default.
 */
package com.veldatia.one.shop.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class FadingRightEdgeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    override fun getRightFadingEdgeStrength(): Float {
        return super.getRightFadingEdgeStrength()
    }

    /**
     * Zero means no fade is drawn on the left, even when content is scrolled past it.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        return 0f
    }
}
