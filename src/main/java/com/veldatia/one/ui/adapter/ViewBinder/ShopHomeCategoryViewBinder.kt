/*
 * Binds a Good to the shop category card. It shows the photo with rounded top corners, the sold
 * count when positive, a title split into name and description, a flag tag, the base and
 * struck-through market prices, and a click action. onCreateViewHolder inflates
 * item_home_shop_category_good and onBindViewHolder fills it. Because holders are reused, every
 * optional view gets an explicit visible or gone state on each bind. onViewRecycled clears Glide's
 * memory cache whenever a card leaves the screen.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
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

class ShopHomeCategoryViewBinder : ItemViewBinder<Good, SimpleRcvViewHolder>() {
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Good) {
        // The top-left and top-right corners get radius 10 and the base radius stays 0, with the
        // store placeholder shown while loading.
        holder.getView<ImageView>(R.id.iv_good_photo).loadRoundedCorners(
            item.big_photo_url + "/format/webp",
            placeholder = R.drawable.img_store_placeholder,
            radius = 0,
            topLeftRadius = 10,
            topRightRadius = 10
        )

        val tvGoodName = holder.getView<CustomTagView>(R.id.tv_good_name)
        val tvDesc = holder.getView<TextView>(R.id.tv_good_desc)
        holder.getView<ImageView>(R.id.iv_video_play).visibility =
            if (item.has_video_thumb) View.VISIBLE else View.GONE
        // The count appears only when total_quantity converts to an Int above zero, so 0 or a
        // negative value hides it.
        holder.getView<TextView>(R.id.tv_sold_quantity).visibility =
            if (item.total_quantity.toInt() > 0) View.VISIBLE else View.GONE
        holder.getView<TextView>(R.id.tv_sold_quantity).text =
            String.format(holder.itemView.context.getString(R.string.sold_quantity),
                ShopUtils.getQuantity(item.total_quantity))

        val title: String
        // Only the first two parts of the split are used. A title with no bar hides the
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
        if (item.base_price == item.market_price) {
            tvMarketPrice.visibility = View.GONE
        } else {
            tvMarketPrice.visibility = View.VISIBLE
            tvMarketPrice.text = "¥ ${item.market_price}"
            // Assigning the flag replaces all paint flags, including anti-aliasing, so the next
            // line turns anti-aliasing back on.
            tvMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvMarketPrice.paint.isAntiAlias = true
        }

        // A non-empty buy_url opens BrowserActivity with that URL. Otherwise goods_detail_source
        // is written to AppConfig, and then GoodsDetailActivity is started with item.id.
        holder.itemView?.setOnAvoidMultipleClickListener {
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", item.buy_url)
            } else {
                AppConfig.getInstance().put("goods_detail_source", "store_home_section")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_home_shop_category_good, parent, false)
        )
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        // Each recycled card empties Glide's entire memory cache, so images in other rows must be
        // loaded again.
        holder.getView<ImageView>(R.id.iv_good_photo)?.let {
            Glide.get(holder.itemView.context).clearMemory()
        }
    }
}
