/*
 * Lays out one rounded thumbnail per goods in the list given to setData, rebuilding the children
 * on every call.
 */
package com.veldatia.one.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.model.CartGoodsBean

/**
 * The goods of an order with more than one item: a row of their pictures.
 */
class ItemEditOrderMultGoodsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setData(goods: List<CartGoodsBean>) {
        // Clearing first makes setData replace the pictures rather than append them; an empty list
        // leaves the view empty.
        removeAllViews()
        goods.forEach {
            val pic = ImageView(context)
            val params = LayoutParams(dp2px(70f), dp2px(70f))
            // Every picture, the last one included, gets this right margin, so three goods take
            // three times dp2px(70f) plus dp2px(8f).
            params.rightMargin = dp2px(8f)
            addView(pic, params)
            ImageLoaderProxy.loadRoundedCorners(context, it.thumb_p, 12, pic)
        }
    }
}
