/*
 * Second layout version of the sleep bar, inflated from item_histogram_piece_v2, behaving like
 * HistogramPiece except that the highlight background is only 5 dp taller than the bar. The bar
 * height is totalHeight times data.scale(). Debounced clicks pass this piece to block, which
 * decides between click, to toggle the highlight and tip, and hideBackground, to clear both.
 */
package com.belnofen.common_library.widgets.histogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.R
import com.belnofen.common_library.utils.ViewUtils

/**
 * 睡眠柱子
 */

class HistogramPieceV2 @JvmOverloads constructor(
    totalHeight: Int,
    var data: ISleepBarData,
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    var block: (HistogramPieceV2) -> Unit
) : FrameLayout(context, attrs, defStyleAttr) {
    var showBackground = false

    init {
        LayoutInflater.from(context).inflate(R.layout.item_histogram_piece_v2, this)
        findViewById<TextView>(R.id.tv_data).text = data.labelName()
        findViewById<TextView>(R.id.tv_time).text = data.tips()
        val pieceView = findViewById<View>(R.id.view_piece)
        // For example, totalHeight 200 with scale 0.25 gives 50 px, truncated by toInt.
        pieceView.layoutParams.height = (totalHeight * data.scale()).toInt()
        val bgView = findViewById<View>(R.id.view_bg)
        // The 5 dp margin is converted to px before being added to the bar height.
        bgView.layoutParams.height =
            (totalHeight * data.scale() + ViewUtils.dip2px(5f)).toInt()
        setOnAvoidMultipleClickListener {
            block(this)
        }
    }

    fun click() {
        // The starting state comes from the view's visibility, so the field is resynced on every
        // click.
        showBackground = findViewById<View>(R.id.view_bg).visibility == View.VISIBLE
        if (showBackground) {
            findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
        } else {
            findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        }
        // Now true only when the highlight and tip have just been made visible.
        showBackground = !showBackground
    }

    fun hideBackground() {
        findViewById<View>(R.id.view_bg).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
        showBackground = false
    }


}
