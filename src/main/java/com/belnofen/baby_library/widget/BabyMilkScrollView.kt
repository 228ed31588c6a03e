package com.belnofen.baby_library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A horizontal scroll view that reports every scroll, so the milk comparison's header, basic-info
 * and nutrient columns can follow each other.
 */
class BabyMilkScrollView : HorizontalScrollView {

    interface OnScrollListener {
        fun onScroll(scorllX: Int, scrollY: Int, oldX: Int, oldY: Int)
    }

    private var listener: OnScrollListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setOnScrollListener(listener: OnScrollListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScroll(l, t, oldl, oldt)
    }
}
