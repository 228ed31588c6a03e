/*
 * Builds one bar of a sleep-duration histogram from an ISleepBarData. The bar and its highlight
 * background are sized from a total height when the piece is built. Taps are handed to the owner's
 * block, which can then call click() or hideBackground() to switch the highlight and time label
 * together.
 */
package com.belnofen.sleep_library.widget.sleep

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.histogram.ISleepBarData
import com.belnofen.sleep_library.R

class SleepDurationHistogramPiece @JvmOverloads constructor(
    totalHeight: Int,
    data:  ISleepBarData,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var block:  (SleepDurationHistogramPiece) -> Unit
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keeps the constructor's data so the owner can read it back from the piece passed to block.
     */
    var data: ISleepBarData
    /**
     * After click() this matches view_bg's new visibility, and hideBackground() sets it to false.
     */
    var showBackground = false

    init {
        this.data = data

        LayoutInflater.from(context).inflate(R.layout.item_sleep_duration_piece, this)

        findViewById<TextView>(R.id.tv_data).text = data.labelName()
        findViewById<TextView>(R.id.tv_time).text = data.tips()

        // The bar height is totalHeight scaled and truncated. For example, 300 * 0.5 gives 150 px.
        findViewById<View>(R.id.view_piece).layoutParams.height =
            (totalHeight * data.scale()).toInt()

        // The background is the bar height plus ViewUtils.dip2px(10f), so the highlight stands
        // taller than the bar.
        findViewById<View>(R.id.view_bg).layoutParams.height =
            ((totalHeight * data.scale()) + (ViewUtils.dip2px(10f))).toInt()

        // The piece does not toggle itself. The owner's block decides which pieces to highlight.
        setOnAvoidMultipleClickListener {
            this.block(this)
        }
    }

    fun click() {
        // The state is read from view_bg's visibility, not from the field, so the toggle follows
        // what is actually on screen.
        showBackground = findViewById<View>(R.id.view_bg).visibility == VISIBLE

        if (showBackground) {
            findViewById<View>(R.id.view_bg).visibility = INVISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = INVISIBLE
        } else {
            findViewById<View>(R.id.view_bg).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = VISIBLE
        }

        // Inverting the old visibility leaves the flag equal to the new one.
        showBackground = !showBackground
    }

    /**
     * Hides the highlight whatever its current state, for example to clear a piece when another
     * one is selected.
     */
    fun hideBackground() {
        findViewById<View>(R.id.view_bg).visibility = INVISIBLE
        findViewById<TextView>(R.id.tv_time).visibility = INVISIBLE
        showBackground = false
    }

}
