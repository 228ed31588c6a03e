/*
 * Fills one order-goods row with a refund's goods: thumbnail, title, quantity and base price. The
 * price and the thumbnail may be null. For each one, a value is set when present and the view is
 * cleared when absent, so a recycled row never keeps the previous item's data.
 */
package com.veldatia.one.app.order.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.refund.RefundProgressGoodsInfo
import me.drakeet.multitype.ItemViewBinder

class RefundGoodsInfoVb : ItemViewBinder<RefundProgressGoodsInfo, SimpleRcvViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_order_goods, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: RefundProgressGoodsInfo) {
        val img = holder.getView<ImageView>(R.id.img_order_goods_detail)
        val title = holder.getView<TextView>(R.id.tv_title)

        val quantity = holder.getView<TextView>(R.id.tv_quantity)
        val price = holder.getView<TextView>(R.id.tv_price)

        // A null base_price clears the price text left over from a previous item.
        data.base_price?.let {
            price.text = "¥$it"
        }
        if (data.base_price == null) price.text = ""

        data.thumb_p?.let {
            ImageLoaderProxy.loadRoundedCorners(img.context, it, 6, img)
        }
        // Removes the old drawable so a recycled row shows no stale thumbnail when this item has
        // none.
        if (data.thumb_p == null) img.setImageDrawable(null)


        // The %d conversion needs an integral quantity; a quantity of 3 gives "x3".
        quantity.text = String.format("x%d", data.quantity)
        title.text = data.title
    }
}
