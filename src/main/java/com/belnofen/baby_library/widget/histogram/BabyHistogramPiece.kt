/*
 * One bar of a histogram. It fills a label and a value text from its data and sizes the bar to
 * totalHeight times the data's scale. A tap hands this piece to block, and the caller can then use
 * click to toggle the value text or hideBackground to hide it.
 */
package com.belnofen.baby_library.widget.histogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyHistogramAbstract

class BabyHistogramPiece @JvmOverloads constructor(totalHeight: Int,
                                                   var data: BabyHistogramAbstract,
                                                   context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0,
                                                   var block: (BabyHistogramPiece) -> Unit
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * click() reads and flips this flag and hideBackground() clears it.
     */
    var showBackground = false

    init {
        LayoutInflater.from(context).inflate(R.layout.item_baby_histogram_piece, this)
        findViewById<TextView>(R.id.tv_data).text = data.labelName()
        findViewById<TextView>(R.id.tv_time).text = data.currentValue()
        // Example: a totalHeight of 300 and a scale of 0.5 give a bar 150 px tall; toInt truncates
        // any fraction toward zero.
        findViewById<View>(R.id.view_piece).layoutParams.height = (totalHeight * data.getScale()).toInt()

        setOnAvoidMultipleClickListener {
            // The qualified this names the piece, and because block is a var, assigning a new
            // block later changes what taps call.
            this@BabyHistogramPiece.block.invoke(this@BabyHistogramPiece)
        }
    }

    /**
     * Toggles the label; afterwards showBackground matches the new state.
     */
    fun click() {
        // 背景显示状态
        if (showBackground) {
            findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        }
        showBackground = !showBackground
    }

    /**
     * Unlike click, this hides the value text whatever the current state, which makes it usable to
     * reset any piece.
     */
    fun hideBackground() {
        findViewById<TextView>(R.id.tv_time).visibility = View.INVISIBLE
        showBackground = false
    }
}
