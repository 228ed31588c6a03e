/*
 * Lays out a horizontal row of pill-shaped SuperButton tabs that keeps exactly one tab
 * highlighted. initTab rebuilds every child from the given list, selects the first tab and reports
 * it to the callback at once. Each click on another tab updates currentIndex, reports the new tab
 * and recolors all children. currentIndex is the state shared between the build step and the click
 * handlers.
 */
package com.belnofen.sleep_library.widget

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.LinearLayout
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.sleep_library.R
import com.belnofen.sleep_library.model.SleepTab

class SleepTabLayout @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {

    /**
     * Highlighted tab position. initTab resets it to 0, and click handlers compare against it to
     * ignore repeat clicks.
     */
    private var currentIndex: Int = 0

    init {
        orientation = HORIZONTAL
        // Sample tabs render only in the layout editor preview.
        if (isInEditMode) {
            val tabs = mutableListOf(SleepTab("全部", "全部"), SleepTab("轻松", "轻松"), SleepTab("一般", "一般"), SleepTab("痛苦", "痛苦"))
            initTab(tabs) {}
        }
    }

    fun initTab(tabs: MutableList<SleepTab>, block: (tab: SleepTab) -> Unit) {
        // Clearing first lets repeated calls replace the tabs instead of appending to them. It
        // also keeps each child's index equal to its list index, which the recolor loop relies on.
        removeAllViews()
        // With an empty list there is no callback and no children, and currentIndex keeps its old
        // value. Otherwise the callback fires before any view is added.
        if (!ListUtil.isEmpty(tabs)) {
            currentIndex = 0
            block(tabs[currentIndex])
        }
        tabs.forEachIndexed { index, tab ->
            val lp = LinearLayout.LayoutParams(ViewUtils.dip2px(context, 44f), ViewUtils.dip2px(context, 22f))
            // Every tab after the first gets an 8dp gap on its left.
            lp.leftMargin = if (index == 0) 0 else ViewUtils.dip2px(context, 8f)
            val tv = SuperButton(context)
            tv.layoutParams = lp
            tv.textSize = 10f
            tv.setTextColor(ContextCompat.getColor(tv.context, if (index == currentIndex) R.color.color_746ABA else R.color.common_color_697387))
            tv.text = tab.name
            tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv.setShapeStrokeColor(ContextCompat.getColor(tv.context, if (index == currentIndex) R.color.color_746ABA else R.color.common_color_697387))
            tv.setShapeStrokeWidth(1)
            tv.setShapeCornersRadius(ViewUtils.dip2px(tv.context, 100f).toFloat())
            tv.setShapeSolidColor(ContextCompat.getColor(tv.context, R.color.transparent))
            // Applies the shape settings configured above.
            tv.setUseShape()
            tv.setOnAvoidMultipleClickListener {
                // Clicking the tab that is already selected does nothing and skips the callback.
                if (index == currentIndex)
                    return@setOnAvoidMultipleClickListener
                currentIndex = index
                block(tabs[currentIndex])
                (0 until childCount).forEach { i ->
                    val textView = getChildAt(i) as? SuperButton
                    // Children are matched to the selection by position i, which equals the tab
                    // index because children are added in list order.
                    textView?.setTextColor(ContextCompat.getColor(textView.context, if (i == currentIndex) R.color.color_746ABA else R.color.common_color_697387))
                    textView?.setShapeStrokeColor(ContextCompat.getColor(textView.context, if (i == currentIndex) R.color.color_746ABA else R.color.common_color_697387))
                    // Reapplies the shape so the new stroke color takes effect.
                    textView?.setUseShape()
                }
            }
            addView(tv)
        }
    }
}
