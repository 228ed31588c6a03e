/*
 * Displays the goods attached to a timeline post, each as a thumbnail and a name that opens the
 * product's detail screen when tapped. setData replaces the whole list and redraws it. The adapter
 * has no delete button, and it picks the displayed name only from sub_title or title.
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
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.belnofen.common_library.model.shop.ProductList
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class TimelineGoodsAdapter(val goods: MutableList<ProductList> = mutableListOf()) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_timeline_goods,
                        parent, false
                )
        )
    }

    /**
     * Clears before adding, so each call replaces the rows instead of appending. Passing an empty
     * list leaves the adapter with zero rows.
     */
    fun setData(topicList: List<ProductList>) {
        goods.clear()
        goods.addAll(topicList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val linearLayout = holder.getView<LinearLayout>(R.id.ll_product_name)
        // The click stores "post" under goods_detail_source in AppConfig before the detail screen
        // is launched, so the value is already set when the launch call runs.
        linearLayout.setOnAvoidMultipleClickListener {
            AppConfig.getInstance().put("goods_detail_source", "post")
            GoodsDetailActivity.comeOnBaby(holder.itemView.context, goods[position].id)
        }
        val layoutParams = linearLayout.layoutParams
        // The name width is the screen width minus 34dp for a lone item and minus 82dp otherwise.
        // It is recomputed on each bind because it depends on the current item count.
        if (ListUtil.getSize(goods) == 1) {
            layoutParams.width = ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(holder.itemView.context, 34F)
        } else {
            layoutParams.width = ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(holder.itemView.context, 82F)
        }
        ImageLoaderProxy.loadRounded(holder.itemView.context, goods[position].thumb_photo_url, 4, R.drawable.img_store_placeholder, holder.getView<ImageView>(R.id.iv_product_image))
        // Falls back to title only when sub_title is null or empty.
        if (TextUtils.isEmpty(goods[position].sub_title)) {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].title)
        } else {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].sub_title)
        }
    }
}
