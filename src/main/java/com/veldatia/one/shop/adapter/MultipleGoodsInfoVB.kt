/*
 * MultiType binder that shows each CartGoodsBean as a picture-only tile. Each holder inflates
 * item_multiple_goods_info, and binding loads the bean's thumb_p image into the tile's ImageView
 * with rounded corners through ImageLoaderProxy.
 */
package com.veldatia.one.shop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.model.CartGoodsBean
import me.drakeet.multitype.ItemViewBinder

class MultipleGoodsInfoVB : ItemViewBinder<CartGoodsBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_multiple_goods_info, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: CartGoodsBean) {
        val itemPic = holder.getView(R.id.ego_mult_goods_item_pic) as ImageView
        // The image view's own context drives the load; radius 6 is half the 12 used for the
        // larger picture in ItemEditOrderGoodsView.
        ImageLoaderProxy.loadRoundedCorners(itemPic.context, data.thumb_p, 6, itemPic)
    }
}
