/*
 * Formula-milk chart: it inflates layout_baby_formula_milk into itself and maps the base view's
 * hooks onto that layout's views. layout_content holds the bars, horizontal_view scrolls, and
 * ll_10 and view_height give the heights whose difference becomes the bar area.
 */
package com.belnofen.baby_library.widget.histogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.belnofen.baby_library.R
import com.belnofen.common_library.widgets.histogram.ScrollViewCustom

class FormulaMilkAmountHistogramView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BabyHistogramView(context, attrs, defStyleAttr) {


    override fun getContentLayout(): LinearLayout {
        return findViewById(R.id.layout_content)
    }

    override fun getTopLine(): View {
        return findViewById<LinearLayout>(R.id.ll_10)
    }

    override fun getViewHeight(): View {
        return findViewById(R.id.view_height)
    }


    override fun inflate() {
        LayoutInflater.from(context).inflate(R.layout.layout_baby_formula_milk, this)
    }

    override fun getScrollViewCustom(): ScrollViewCustom {
        return findViewById(R.id.horizontal_view)
    }

    /**
     * A 72 dp margin, above the base 70, leaves each bar slightly less of the screen width than
     * the default.
     */
    override fun getMargin(): Float {
        return 72F
    }
}
