/*
 * Draws a horizontal row of seven small round dots, one per status value, each colored by its
 * value band. init clears the old dots and fits the input to exactly seven entries. It then
 * appends one dot per entry, in order. createPoint reads childCount to give every dot after the
 * first a left gap, so dots must be added one at a time after removeAllViews.
 */
package com.veldatia.one.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton

/**
 * 排便状态控件
 */
class PoopStatusViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * 初始化数据
     *
     * @param mutableList 若数据大于7 取后七条数据 若数据条数不足7 左侧用DEFAULT_VALUE补齐
     */
    fun init(mutableList: MutableList<Int>) {
        val showData = mutableListOf<Int>()
        removeAllViews()
        val dataSize = mutableList.size
        if (dataSize > DEFAULT_SIZE) {
            // With more than seven entries, only the last seven are kept; for example, size 10
            // keeps indices 3 to 9.
            showData.addAll(mutableList.subList(dataSize - DEFAULT_SIZE, dataSize))
        } else if (dataSize < DEFAULT_SIZE) {
            // With fewer than seven, the front is padded; for example, [50, 80] becomes five -1
            // values followed by 50, 80, and an empty list gives seven gray dots.
            showData.addAll(mutableList)
            (1..DEFAULT_SIZE - dataSize).forEach { _ -> showData.add(0, DEFAULT_VALUE) }
        } else {
            showData.addAll(mutableList)
        }

        if (showData.size == DEFAULT_SIZE) {
            showData.forEach {
                addView(createPoint(it))
            }
        }
    }

    private fun createPoint(status: Int): TextView {
        val textView = SuperButton(context)
        val layoutParams = LayoutParams(dip2px(6), dip2px(6))
        if (childCount > 0) {
            layoutParams.leftMargin = dip2px(10)
        }
        // Each dot is a 6dp square, and the large corner radius rounds it into a circle.
        textView.setShapeCornersRadius(100f).setShapeSolidColor(pointColor(status)).setUseShape()
        textView.layoutParams = layoutParams
        return textView
    }

    /**
     * Bands are 0–29, 30–69 and 70–100, each with its own color. DEFAULT_VALUE and any value
     * outside 0..100 share the same gray; for example, 45 takes the middle band and 120 is gray.
     */
    private fun pointColor(status: Int): Int {
        return when (status) {
            DEFAULT_VALUE -> Color.parseColor("#E9EAF1")
            in 0..29 -> Color.parseColor("#FF6C65")
            in 30..69 -> Color.parseColor("#FFE284")
            in 70..100 -> Color.parseColor("#74EF49")
            else -> Color.parseColor("#E9EAF1")
        }
    }

    /**
     * Multiplies by screen density, then adds 0.5 before truncating, which rounds positive
     * results; for example, 6 at density 2.75 gives 16.5 + 0.5 = 17.
     */
    fun dip2px(sp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (sp * scale + 0.5f).toInt()
    }

    companion object {
        /**
         * 默认取七天
         */
        const val DEFAULT_SIZE = 7

        /**
         * 默认为-1时为灰色
         */
        const val DEFAULT_VALUE = -1
    }
}
