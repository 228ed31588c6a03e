/*
 * MultiType item binder that turns each CartGoodsBean into one row of
 * item_dialog_order_edit_all_goods. Creating a holder inflates the row. Binding hands the bean to
 * the ItemEditOrderGoodsView inside it, which fills in picture, title, prices and quantity.
 */
package com.veldatia.one.shop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.shop.widget.ItemEditOrderGoodsView
import com.veldatia.one.model.CartGoodsBean
import me.drakeet.multitype.ItemViewBinder

class DialogOrderEditAllGoodsVB : ItemViewBinder<CartGoodsBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_dialog_order_edit_all_goods, parent, false))
    }

    /**
     * The cast requires idieag_goods_info in that layout to be an ItemEditOrderGoodsView; any
     * other view type throws ClassCastException on bind.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: CartGoodsBean) {
        (holder.getView(R.id.idieag_goods_info) as ItemEditOrderGoodsView).setData(data)
    }
}
