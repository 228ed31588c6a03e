/*
 * Kale AdapterItem that shows one order group, a list of CartGoodsBean, through one of two child
 * widgets. bindViews must run before handleData so that both view references are set. handleData
 * then shows the single-goods view for a one-item list and the multi-goods view for a longer one,
 * hiding the other.
 */
package com.veldatia.one.shop.adapter

import android.view.View
import com.veldatia.one.R
import com.veldatia.one.shop.widget.ItemEditOrderMultGoodsView
import com.veldatia.one.shop.widget.ItemEditOrderSingleGoodsView
import com.veldatia.one.model.CartGoodsBean
import kale.adapter.item.AdapterItem

class OrderEditContainerItem : AdapterItem<List<CartGoodsBean>> {

    private var multView: ItemEditOrderMultGoodsView? = null
    private var singleView: ItemEditOrderSingleGoodsView? = null

    override fun getLayoutResId(): Int = R.layout.item_order_edit_container

    override fun bindViews(view: View) {
        multView = view.findViewById(R.id.eog_mult)
        singleView = view.findViewById(R.id.eog_single)
    }

    override fun setViews() {
    }

    override fun handleData(data: List<CartGoodsBean>, position: Int) {
        // An empty list returns without changing visibility or data, so a recycled row keeps
        // whatever its previous list showed.
        if (data.isNotEmpty()) {
            if (data.size == 1) {
                singleView?.visibility = View.VISIBLE
                multView?.visibility = View.GONE
                singleView?.setData(data[0])
            } else {
                singleView?.visibility = View.GONE
                multView?.visibility = View.VISIBLE
                multView?.setData(data)
            }
        }
    }
}
