/*
 * Shows a fixed list of ShopListBean entries as equal-width product tiles, each with a rounded
 * image and a name, and opens the entry's link_url through BooheeScheme.handleUrl when tapped. The
 * tile width is worked out once at construction from the screen width. The image height reuses
 * that width, so every image is square. The adapter reads the caller's list directly, so the
 * caller must notify it after changing that list.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.boohee_shop.shop_cart.entity.ShopListBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.utils.ViewUtils

/**
 * Description :商品列表适配器
 *
 */
class ItemShopFollowAdapter(val context: Context, val list: MutableList<ShopListBean>) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Three tiles share the screen width left after taking off dp2px(58f) for gaps. For example, a
     * 1080 px screen where 58 dp is 174 px gives (1080-174)/3 = 302 px, with integer division
     * truncating any remainder. The value is computed only once, so a later change in screen width
     * is not picked up.
     */
    private var itemWidth = (ViewUtils.getScreenWidth(context) - dp2px(58f)) / 3
    /**
     * Set equal to itemWidth so the product image is square.
     */
    private var imgHeight:Int = itemWidth

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
       return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_fllow,parent,false))
    }

    override fun getItemCount(): Int {
       return list.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val ivProduct = holder?.getView<ImageView>(R.id.img_goods_detail)
        // Both sizes are applied on every bind, so each recycled tile takes the computed size
        // instead of the inflated layout's values.
        holder?.getView<ConstraintLayout>(R.id.cl_product)?.layoutParams?.width = itemWidth
        holder?.getView<ImageView>(R.id.img_goods_detail)?.layoutParams?.height = imgHeight
        ImageLoaderProxy.loadRounded(context,list[position].image_url,6,R.drawable.img_store_placeholder,ivProduct)
        holder?.getView<TextView>(R.id.tv_name)?.setNoEmptyTextV2(list[position].name)
        // The position is captured at bind time, and the entry is looked up in the list again only
        // when the tile is tapped.
        holder?.itemView?.setOnAvoidMultipleClickListener {
            BooheeScheme.handleUrl(context,list[position].link_url)
        }

    }
}
