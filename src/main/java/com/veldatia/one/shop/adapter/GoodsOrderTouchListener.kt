package com.veldatia.one.shop.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

/**
 * On an order row's goods list: a tap opens the order as a tap on the row does, while swipes still
 * scroll the list.
 */
class GoodsOrderTouchListener(private val holder: SimpleRcvViewHolder) : View.OnTouchListener {

    private val detector = GestureDetector(holder.itemView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            holder.itemView.performClick()
            return true
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return false
    }
}
