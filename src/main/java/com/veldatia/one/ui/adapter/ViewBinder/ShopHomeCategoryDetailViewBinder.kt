/*
 * Binds a Good to the detail-style shop category row. onCreateViewHolder inflates the layout,
 * onBindViewHolder fills the photo, tagged title, optional description, prices and click action,
 * and onViewRecycled clears Glide's memory cache. Holders are reused, so each bind sets every
 * optional view to either visible or gone, and nothing carries over from the previous Good.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.tag.CustomTagView
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.belnofen.common_library.model.shop.Good
import com.veldatia.one.status.model.AppConfig
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.utils.ShopUtils
import com.bumptech.glide.Glide
import me.drakeet.multitype.ItemViewBinder

class ShopHomeCategoryDetailViewBinder : ItemViewBinder<Good, SimpleRcvViewHolder>() {
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Good) {
        // The webp suffix is appended to big_photo_url as it stands, with no corner rounding
        // (radius 0).
        holder.getView<ImageView>(R.id.iv_good_photo).load(
            item.big_photo_url + "/format/webp",
            placeHolder = R.drawable.img_store_placeholder,
            radius = 0
        )
        val tvGoodName = holder.getView<CustomTagView>(R.id.tv_good_name)
        val tvDesc = holder.getView<TextView>(R.id.tv_good_desc)

        holder.getView<ImageView>(R.id.iv_video_play).visibility =
            if (item.has_video_thumb) View.VISIBLE else View.GONE

        // The sold quantity stays hidden in this layout either way
        holder.getView<TextView>(R.id.tv_sold_quantity).visibility =
            if (item.total_quantity.toInt() > 0) View.GONE else View.GONE
        // The formatted count is still written into this hidden view, using
        // ShopUtils.getQuantity(total_quantity) as the format argument.
        holder.getView<TextView>(R.id.tv_sold_quantity).text =
            String.format(holder.itemView.context.getString(R.string.sold_quantity),
                ShopUtils.getQuantity(item.total_quantity))

        val title: String
        // The first full-width bar splits the title into name and description. For example,
        // "A｜B｜C" shows "A" and "B" and drops "C", and "A｜" shows an empty but visible
        // description.
        if (item.title.contains("｜")) {
            val strs = item.title.split("｜")
            title = strs[0]
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = strs[1]
        } else {
            title = item.title
            tvDesc.visibility = View.GONE
        }

        // Only an exact match on the one listed flag name picks the red tag layout, and any other
        // non-empty flag uses the plain layout; an empty flag passes "" as the tag.
        if (!TextUtils.isEmpty(item.flag_name)) {
            when {
                (item.flag_name == "限时购") -> {
                    tvGoodName.setLayoutResource(R.layout.cor_tag_red)
                }
                else -> {
                    tvGoodName.setLayoutResource(R.layout.cor_tag)
                }
            }
            tvGoodName.setContentAndTag(title, item.flag_name)
        } else {
            tvGoodName.setContentAndTag(title, "")
        }

        val tvBasePrice = holder.getView<TextView>(R.id.tv_good_base_price)
        tvBasePrice.text = "¥ ${item.base_price}"

        val tvMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
        // For base 99 and market 129 the row shows "¥ 99" and a struck-through "¥ 129". The strike
        // flag is OR-ed onto the paint's existing flags.
        if (item.base_price == item.market_price) {
            tvMarketPrice.visibility = View.GONE
        } else {
            tvMarketPrice.visibility = View.VISIBLE
            tvMarketPrice.text = "¥ ${item.market_price}"
            tvMarketPrice.paint.flags = tvMarketPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        holder.itemView?.setOnAvoidMultipleClickListener {
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", item.buy_url)
            } else {
                // The source key is stored only on this branch, before the detail screen is
                // started with item.id.
                AppConfig.getInstance().put("goods_detail_source", "store_home_section")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_shop_category_good_detail, parent, false))
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        // This runs on every recycle and empties Glide's whole memory cache, not just this photo.
        holder.getView<ImageView?>(R.id.iv_good_photo)?.let {
            Glide.get(holder.itemView.context).clearMemory()
        }
    }
}
