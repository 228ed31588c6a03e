/*
 * Shows the goods picked for a post as rows with a thumbnail, a name and a delete button. The
 * goods list and goodsIds are changed together: both setData overloads add ids, and the delete
 * handler removes from both. After every change, the whole list is redrawn and block receives the
 * new item count.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.ProductList
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class PostGoodsAdapter(val goods: MutableList<ProductList> = mutableListOf(),
                       val block: (Int) -> Unit) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Holds the ids of goods added so far. The single-item setData checks it to skip goods that
     * are already present.
     */
    val goodsIds = arrayListOf<Int>()
    val productList: List<ProductList>
        get() {
            return goods
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_goods, parent, false))
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    /**
     * Appends after the existing rows and records every id without checking goodsIds first.
     */
    fun setData(data: List<ProductList>) {
        data.forEach {
            goodsIds.add(it.id)
        }
        goods.addAll(data)
        notifyDataSetChanged()
        block(ListUtil.getSize(goods))
    }

    /**
     * Returns early when the id is already recorded. Otherwise the item is placed at the top, at
     * index 0.
     */
    fun setData(data: ProductList) {
        for (item in goodsIds) {
            if (item == data.id) return
        }
        goodsIds.add(data.id)
        goods.add(0, data)
        notifyDataSetChanged()
        block(ListUtil.getSize(goods))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val linearLayout = holder.getView<LinearLayout>(R.id.ll_product_name)
        val layoutParams = linearLayout.layoutParams
        // A lone row gets a wider name area. On a 1080px screen at density 3, 34dp is 102px,
        // giving 978px, while 82dp is 246px, giving 834px.
        if (ListUtil.getSize(goods) == 1) {
            layoutParams.width = ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(holder.itemView.context, 34F)
        } else {
            layoutParams.width = ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(holder.itemView.context, 82F)
        }
        ImageLoaderProxy.loadRounded(holder.itemView.context, goods[position].thumb_photo_url, 4, R.drawable.img_store_placeholder, holder.getView<ImageView>(R.id.iv_product_image))
        // Search results show the second segment of a title split on the full-width bar. "A｜B"
        // shows B. For "A｜", the trailing empty piece is dropped, leaving [A], so an empty string
        // is shown.
        if (goods[position].isSearch) {
            if (goods[position].title.contains("｜")) {
                val strings = goods[position].title.split("｜").dropLastWhile { it.isEmpty() }.toTypedArray()
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(strings.getOrElse(1) { "" })
            } else {
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].title)
            }
        } else {
            if (TextUtils.isEmpty(goods[position].sub_title)) {
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].title)
            } else {
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].sub_title)
            }
        }
        // Removes the id value from goodsIds so the same product can be added again through the
        // single-item setData.
        holder.getView<ImageView>(R.id.iv_delete).setOnAvoidMultipleClickListener {
            goodsIds.remove(goods[position].id)
            goods.removeAt(holder.adapterPosition)
            notifyDataSetChanged()
            block(ListUtil.getSize(goods))
        }
    }
}
