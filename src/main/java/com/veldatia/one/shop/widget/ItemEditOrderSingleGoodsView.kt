/*
 * LinearLayout wrapper that inflates its own layout on construction and passes setData on to the
 * ItemEditOrderGoodsView inside it. A one-item order group therefore looks the same as a dialog
 * row.
 */
package com.veldatia.one.shop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.veldatia.one.R
import com.veldatia.one.model.CartGoodsBean

class ItemEditOrderSingleGoodsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_edit_order_single_goods_view, this)
    }


    fun setData(data: CartGoodsBean) {
        findViewById<ItemEditOrderGoodsView>(R.id.eog_single_goods_info).setData(data)
    }
}
