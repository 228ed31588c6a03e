/*
 * Shows a horizontal row of outlined, rounded buttons, one per SleepTab, that act as a
 * single-choice selector. initTab rebuilds every child, resets the selection to the first tab and
 * reports it through the callback at once. Each later click on a different tab updates
 * currentIndex, reports the new tab, and then recolors the text and stroke of every child, so that
 * only the selected one uses the highlight color. currentIndex is shared between the initial
 * styling and the click handlers, and it only stays consistent because child positions match tab
 * positions. In the layout editor, the row fills itself with four sample tabs.
 */
package com.veldatia.tools_library.sleep_record.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.LinearLayout

import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.entity.SleepTab
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class SleepTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Position of the selected tab in the list last passed to initTab; it is not changed when that
     * list is empty.
     */
    private var currentIndex = 0

    init {
        orientation = HORIZONTAL
        // Only for the editor preview: sample tabs with a no-op callback.
        if (isInEditMode) {
            initTab(
                mutableListOf(
                    SleepTab("\u5168\u90e8", "\u5168\u90e8"),
                    SleepTab("\u8f7b\u677e", "\u8f7b\u677e"),
                    SleepTab("\u4e00\u822c", "\u4e00\u822c"),
                    SleepTab("\u75db\u82e6", "\u75db\u82e6")
                )
            ) {}
        }
    }

    /**
     * The callback runs synchronously with the first tab before any buttons are added, and then
     * again on each selection change. It never runs for a click on the already selected tab.
     */
    fun initTab(
        tabs: MutableList<SleepTab>,
        block: (SleepTab) -> Unit
    ) {
        // Clearing first makes repeated calls replace the row instead of appending to it. The
        // click handler depends on this, because it matches child positions to tab indices.
        removeAllViews()
        // For an empty list, no callback fires and no buttons are created.
        if (!ListUtil.isEmpty(tabs)) {
            currentIndex = 0
            block(tabs[currentIndex])
        }

        // Buttons are appended in list order, so child i always shows tabs[i].
        tabs.forEachIndexed { index, sleepTab ->
            addView(
                SuperButton(context).apply {
                    // Each button is a fixed 44x22 dp. Every button except the first gets an 8 dp
                    // left gap, so three tabs span 44+8+44+8+44 = 148 dp.
                    this.layoutParams = LayoutParams(
                        ViewUtils.dip2px(getContext(), 44f),
                        ViewUtils.dip2px(getContext(), 22f)
                    ).apply {
                        if (index != 0) {
                            leftMargin = ViewUtils.dip2px(getContext(), 8f)
                        } else {
                            leftMargin = 0
                        }
                    }
                    this.textSize = 10f

                    // currentIndex is 0 here, so only the first button starts highlighted. The
                    // stroke below uses the same color rule.
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (index == currentIndex) {
                                R.color.color_746ABA
                            } else {
                                R.color.common_color_697387
                            }
                        )
                    )

                    text = sleepTab.name
                    this.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setShapeStrokeColor(
                        ContextCompat.getColor(
                            context,
                            if (index == currentIndex) {
                                R.color.color_746ABA
                            } else {
                                R.color.common_color_697387
                            }
                        )
                    )

                    setShapeStrokeWidth(1)
                    // A 100 dp radius is far above half of the 22 dp height.
                    setShapeCornersRadius(
                        ViewUtils.dip2px(context, 100f).toFloat()
                    )

                    setShapeSolidColor(
                        ContextCompat.getColor(
                            context,
                            R.color.transparent
                        )
                    )
                    // Called after all shape setters. The click handler calls it again after
                    // changing the stroke color.
                    setUseShape()

                    setOnAvoidMultipleClickListener {
                        // Clicking the selected tab does nothing: no callback and no restyle.
                        if (index == currentIndex) {
                            return@setOnAvoidMultipleClickListener
                        }
                        currentIndex = index
                        // Reads the list captured by this initTab call, so that list must still
                        // hold an element at this index when the click happens.
                        block(tabs[currentIndex])

                        // Restyles every child by position. Non-SuperButton children are skipped
                        // by the safe cast.
                        for (i in 0 until childCount) {
                            (getChildAt(i) as? SuperButton)?.apply {
                                setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        if (i == currentIndex) {
                                            R.color.color_746ABA
                                        } else {
                                            R.color.common_color_697387
                                        }
                                    )
                                )
                                setShapeStrokeColor(
                                    ContextCompat.getColor(
                                        context,
                                        if (i == currentIndex) {
                                            R.color.color_746ABA
                                        } else {
                                            R.color.common_color_697387
                                        }
                                    )
                                )
                                setUseShape()
                            }
                        }
                    }
                }
            )
        }
    }
}
