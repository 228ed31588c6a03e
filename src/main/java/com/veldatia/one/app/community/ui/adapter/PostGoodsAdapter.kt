/*
 * Holds the goods attached to a post and shows each one as a card with a rounded thumbnail, a name
 * and a delete button. The goods and goodsIds lists are kept in step by both setData overloads and
 * by the delete click. Each change ends with notifyDataSetChanged and then with block receiving
 * the new item count. A single added product goes to the front of the list, unless its id is
 * already present.
 */
package com.veldatia.one.app.community.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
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

class PostGoodsAdapter(val goods: MutableList<ProductList> = arrayListOf(), val block: (Int) -> Unit) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * A read-only view of the same backing list, so readers see later additions and removals.
     */
    val productList: List<ProductList>
        get() = goods
    /**
     * Ids of the goods currently shown; the single-item setData checks these to reject duplicates.
     */
    val goodsIds: ArrayList<Int> = arrayListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post_goods, parent, false))
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    /**
     * Appends the whole batch after the existing goods; the batch is not checked against goodsIds.
     */
    fun setData(data: List<ProductList>) {
        for (data1 in data) {
            this.goodsIds.add(data1.id)
        }
        goods.addAll(data)
        notifyDataSetChanged()
        block.invoke(ListUtil.getSize(goods))
    }

    /**
     * Scans goodsIds; a product whose id is already present returns before any state change, so
     * block is not called.
     */
    fun setData(data: ProductList) {
        for (goodsId in goodsIds) {
            if (goodsId == data.id) {
                return
            }
        }
        goodsIds.add(data.id)
        goods.add(0, data)
        notifyDataSetChanged()
        block.invoke(ListUtil.getSize(goods))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val lp = holder.getView<LinearLayout>(R.id.ll_goods).layoutParams
        // Width depends on the total count: a lone card spans the screen width minus 34dp, while
        // with two or more goods each card is the screen width minus 82dp.
        if (ListUtil.getSize(goods) == 1) {
            lp.width = ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(holder.itemView.context, 34f)
        } else {
            lp.width = ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(holder.itemView.context, 82f)
        }

        ImageLoaderProxy.loadRounded(holder.itemView.context, goods[position].thumb_photo_url, 4,
                R.drawable.icon_default_back, holder.getView<ImageView>(R.id.iv_product_image))
        // For search results, the title is split on the full-width bar and the part after it is
        // shown. "Brand｜Oats" shows "Oats", while "Brand｜" leaves one part, so the fallback "" is
        // passed.
        if (goods[position].isSearch){
            if (goods[position].title.contains("｜")) {
                val split = goods[position].title.split("｜".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(split.getOrElse(1) { "" })

            } else {
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].title)
            }
        }else{

            // Goods that are not search results show sub_title, and fall back to title when
            // sub_title is null or empty.
            if (TextUtils.isEmpty(goods[position].sub_title)) {
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].title)
            } else {
                holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].sub_title)
            }
        }

        holder.getView<View>(R.id.iv_delete).setOnAvoidMultipleClickListener {
            // On a list of Int, Kotlin's remove works by value, so this drops the id itself and
            // not the entry at that index.
            goodsIds.remove(goods[position].id)
            // Removes the row at the holder's current adapter position; block then receives the
            // reduced count.
            goods.removeAt(holder.adapterPosition)
            notifyDataSetChanged()
            block.invoke(ListUtil.getSize(goods))
        }
    }
}
