/*
 * Draws a horizontal row of exactly seven small round dots, each colored by the range its status
 * value falls in. A caller passes a list to init, which trims or pads it to seven entries and
 * rebuilds all child views. Each dot comes from createPoint, which sizes it through dip2px and
 * asks pointColor for its fill.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.SuperButton

class PoopStatusView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(
    context, attrs, defStyleAttr
) {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    fun init(mutableList: MutableList<Int>) {
        val tempStates: MutableList<Int> = ArrayList()
        removeAllViews()
        val size = mutableList.size
        // For example, a list of 10 keeps indexes 3 to 9, while a list of 4 gets three
        // DEFAULT_VALUE entries at the front, so real values sit at the right end.
        if (size > DEFAULT_SIZE) {
            // Keep only the most recent DEFAULT_SIZE values
            tempStates.addAll(mutableList.subList(size - DEFAULT_SIZE, size))
        } else if (size < DEFAULT_SIZE) {
            tempStates.addAll(mutableList)
            // Pad the front with empty points
            val gap = DEFAULT_SIZE - size
            for (i in 1..gap) {
                tempStates.add(0, DEFAULT_VALUE)
            }
        } else {
            tempStates.addAll(mutableList)
        }
        if (tempStates.size == DEFAULT_SIZE) {
            for (i in tempStates) {
                this.addView(createPoint(i))
            }
        }
    }

    private fun createPoint(i: Int): TextView {
        val textView: SuperButton = SuperButton(context)
        val params: LayoutParams? =
            LayoutParams(this.dip2px(6), this.dip2px(6))
        params?.let {
            // childCount grows as init adds dots in order, so only the first dot has no left
            // margin and the row starts flush.
            if (childCount > 0) {
                it.leftMargin = this.dip2px(10)
            }
        }
        textView.setShapeCornersRadius(100f).setShapeSolidColor(pointColor(i)).setUseShape()
        textView.layoutParams = params
        return textView
    }

    private fun pointColor(i: Int): Int {
        val color: Int = when (i) {
            // Padding entries and any value outside 0 to 100 end up with the same pale fill.
            DEFAULT_VALUE -> {
                Color.parseColor("#E9EAF1")
            }

            in 0..30 -> {
                Color.parseColor("#FF6C65")
            }

            in 31..70 -> {
                Color.parseColor("#FFE284")
            }

            in 71..100 -> {
                Color.parseColor("#74EF49")
            }

            else -> {
                Color.parseColor("#E9EAF1")
            }
        }
        return color
    }

    init {
        orientation = HORIZONTAL
    }

    fun dip2px(sp: Int): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, so 6 at density 2.75 gives
        // 16.5 plus 0.5, which is 17.
        return (sp.toFloat() * scale + 0.5f).toInt()
    }

    companion object {
        const val DEFAULT_SIZE: Int = 7

        const val DEFAULT_VALUE: Int = -1
    }
}
