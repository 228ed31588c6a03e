/*
 * Binds a shop Good to a home-category row in a MultiType list: photo, name with an optional flag
 * tag, subtitle, sold count, a price block and a click target. onBindViewHolder fills the fixed
 * parts and hands the price block to setVipPrice or setNotVipPrice. Every branch sets each view it
 * owns to shown or hidden, because recycled rows would otherwise keep the previous good's state.
 * onViewRecycled clears Glide's memory cache as rows are recycled.
 */
package com.veldatia.one.ui.adapter.binder

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.core.widgets.tag.CustomTagView
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.utils.ShopUtils
import com.bumptech.glide.Glide
import com.belnofen.common_library.model.shop.Good
import me.drakeet.multitype.ItemViewBinder

class ShopHomeCategoryViewBinder : ItemViewBinder<Good, SimpleRcvViewHolder>() {
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Good) {
        val ivImg = holder.getView<ImageView>(R.id.iv_good_photo)
        // Requests the webp form of the big photo by appending a path suffix, and rounds only the
        // top two corners, by 10.
        ivImg.loadRoundedCorners(
            item.big_photo_url + "/format/webp", placeholder = R.drawable
                .img_store_placeholder, topLeftRadius = 10, topRightRadius = 10
        )
        val tvGoodName = holder.getView<CustomTagView>(R.id.tv_good_name)
        val tvGoodDesc = holder.getView<TextView>(R.id.tv_good_desc)
        val ivVideoPlay = holder.getView<ImageView>(R.id.iv_video_play)
        ivVideoPlay.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE
        val tvSoldQuantity = holder.getView<TextView>(R.id.tv_sold_quantity)
        // total_quantity is parsed with toInt, so the count shows only for values above 0; the
        // text below is set in both cases.
        tvSoldQuantity.visibility = if (item.total_quantity.toInt() > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.getView<TextView>(R.id.tv_sold_quantity).text = String.format(
            holder.itemView.context.getString(R.string.sold_quantity),
            ShopUtils.getQuantity(item.total_quantity)
        )
        val goodName: String
        // Titles containing the full-width bar are split into a name and a subtitle. For "A｜B｜C"
        // the name is "A", the subtitle is "B", and anything after the second bar is dropped;
        // contains guarantees at least two parts.
        if (item.title.contains("｜")) {
            val splitName = item.title.split("｜")
            goodName = splitName[0]
            tvGoodDesc.visibility = View.VISIBLE
            tvGoodDesc.text = splitName[1]
        } else {
            goodName = item.title
            tvGoodDesc.visibility = View.GONE
        }
        // A non-empty flag_name is drawn as a tag beside the name, using the red tag layout for
        // one specific flag value and the default layout for all others. An empty tag is passed
        // otherwise.
        if (TextUtils.isEmpty(item.flag_name).not()) {
            tvGoodName.setLayoutResource(
                if (item.flag_name == "限时购") R.layout.cor_tag_red else R.layout
                    .cor_tag
            )
            tvGoodName.setContentAndTag(goodName, item.flag_name)
        } else {
            tvGoodName.setContentAndTag(goodName, "")
        }
        val tvGoodMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
        val tvGoodBasePrice = holder.getView<TextView>(R.id.tv_good_base_price)
        tvGoodBasePrice.text = "¥${item.base_price}"
        //是否开通会员
        if (item.open_vip_price && item.vip_price != null) {
            setVipPrice(holder, item, tvGoodMarketPrice)
        } else {
            setNotVipPrice(holder, item, tvGoodMarketPrice)
        }
        holder.itemView?.setOnAvoidMultipleClickListener {
            if (TextUtils.isEmpty(item.buy_url).not()) {
                val buyUrl = item.buy_url
                BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", buyUrl)
            } else {
                // The source key is written to AppConfig before the detail screen opens. Goods
                // with a buy_url skip this and open BrowserActivity with a fixed title instead.
                AppConfig.getInstance().put("goods_detail_source", "store_home_section")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }
        }
    }

    private fun setNotVipPrice(holder: SimpleRcvViewHolder, item: Good, tvGoodMarketPrice:
    TextView) {
        val llVipPrice = holder.getView<LinearLayout>(R.id.ll_vip_price)
        llVipPrice.visibility = View.GONE
        // Equal prices hide the market price with INVISIBLE, which keeps its layout space, whereas
        // setVipPrice uses GONE.
        if (item.base_price == item.market_price) {
            tvGoodMarketPrice.visibility = View.INVISIBLE
        } else {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text =
                "¥${item.market_price}"
            // Assigning flags replaces every other paint flag, including anti-alias, which is why
            // anti-alias is switched back on next.
            tvGoodMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvGoodMarketPrice.paint.isAntiAlias = true
        }
    }

    private fun setVipPrice(holder: SimpleRcvViewHolder, item: Good, tvGoodMarketPrice: TextView) {
        // 展示 VIP 价格，隐藏市场价
        val llVipPrice = holder.getView<LinearLayout>(R.id.ll_vip_price)
        llVipPrice.visibility = View.VISIBLE
        val vipPrice = holder.getView<TextView>(R.id.tv_vip_price)
        vipPrice.text = "¥${item.vip_price}"
        tvGoodMarketPrice.setVisibility(View.GONE)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup):
            SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_shop_category_good_v2,
            parent, false))
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        val ivGoodPhoto = holder.getView<ImageView>(R.id.iv_good_photo)
        // Glide.get returns the app-wide instance, so clearMemory empties the memory cache for all
        // images, not only this row's.
        if (ivGoodPhoto != null) {
            Glide.get(holder.itemView.context).clearMemory()
        }
    }

}
