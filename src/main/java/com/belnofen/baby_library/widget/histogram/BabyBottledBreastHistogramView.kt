/*
 * A BabyHistogramView subclass that inflates layout_baby_bottled_breast into itself. It returns
 * its content row, top line, height view and horizontal scroller by id, and uses a margin of 62.
 * Each getter looks its view up on every call, so it only finds the view after inflate has run.
 */
package com.belnofen.baby_library.widget.histogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.belnofen.baby_library.R
import com.belnofen.common_library.widgets.histogram.ScrollViewCustom

class BabyBottledBreastHistogramView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0)
    : BabyHistogramView(context, attrs, defStyleAttr) {

    override fun inflate() {
        // Passing this as the parent attaches the inflated layout directly under this view.
        LayoutInflater.from(context).inflate(R.layout.layout_baby_bottled_breast, this)
    }

    override fun getContentLayout(): LinearLayout = findViewById(R.id.layout_content)

    override fun getTopLine(): View = findViewById(R.id.ll_10)

    override fun getViewHeight(): View = findViewById(R.id.view_height)

    override fun getScrollViewCustom(): ScrollViewCustom = findViewById(R.id.horizontal_view)

    override fun getMargin(): Float = 62F
}
