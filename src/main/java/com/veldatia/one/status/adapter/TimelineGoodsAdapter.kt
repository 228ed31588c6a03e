/*
 * Shows a list of goods in a RecyclerView, each row with a rounded thumbnail and a name, and opens
 * the goods detail screen when a row is tapped. The adapter owns its goods list: setData replaces
 * the contents and redraws every row. Each bind sets the row's width from the screen width and
 * from how many goods the list holds.
 */
package com.veldatia.one.status.adapter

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

/**
 * The list may be passed in at construction or filled later through setData.
 */
class TimelineGoodsAdapter(
    val goods: MutableList<ProductList> = mutableListOf()
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_timeline_goods, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return goods.count()
    }

    /**
     * Clears and refills the same list object rather than replacing it, so anything holding a
     * reference to goods sees the new items.
     */
    fun setData(topicList: List<ProductList>) {
        goods.clear()
        goods.addAll(topicList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val goodsLayout: LinearLayout = holder.getView(R.id.ll_goods) as LinearLayout
        goodsLayout.setOnAvoidMultipleClickListener {
            // The "post" source is stored in AppConfig before the detail screen opens with the
            // tapped item's id.
            AppConfig.getInstance().put("goods_detail_source", "post")
            GoodsDetailActivity.comeOnBaby(holder.itemView.context, goods[position].id)
        }
        // Changes the card's existing layout params object in place rather than assigning a new
        // one.
        val parentLayoutParams = goodsLayout.layoutParams
        // A single item is wider than items laid out side by side
        if (ListUtil.getSize(goods) == 1) {
            // For example, on a 1080 px wide screen where 34 dp is 102 px, a single card is 978 px
            // wide.
            parentLayoutParams.width = ViewUtils.getScreenWidth(holder.itemView.context) -
                    ViewUtils.dip2px(
                        holder.itemView.context,
                        34f
                    )
        } else {
            // On that same screen 82 dp is 246 px, so each card is 834 px wide and part of the
            // next card can show.
            parentLayoutParams.width = ViewUtils.getScreenWidth(holder.itemView.context) -
                    ViewUtils.dip2px(
                        holder.itemView.context,
                        82f
                    )
        }
        ImageLoaderProxy.loadRounded(
            holder.itemView.context,
            goods[position].thumb_photo_url,
            4,
            R.drawable.icon_default_back,
            holder.getView<ImageView>(R.id.iv_product_image)
        )
        // The subtitle is shown when it has text. The title is used only when sub_title is null or
        // empty, which TextUtils.isEmpty treats alike.
        if (TextUtils.isEmpty(goods[position].sub_title)) {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].title)
        } else {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(goods[position].sub_title)
        }
    }

}
