/*
 * Binds each Product into a card in a two-column recommendation list. The card shows a photo with
 * rounded top corners sized to the column width, the title split into a name and a description, an
 * optional tag, a sold count, and either a VIP price or a struck-through market price. Tapping the
 * card opens buy_url in BrowserActivity when it is set. Otherwise it stores pageFrom as the
 * goods-detail source and opens GoodsDetailActivity. On recycle it clears Glide's memory cache.
 */
package com.veldatia.one.shop.adapter

import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.utils.ShopUtils
import com.bumptech.glide.Glide
import com.veldatia.one.model.Product
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * pageFrom may be null. In that case no detail source is stored on tap.
 */
class HotRecommendProductViewBinder(private val pageFrom: String?) : ItemViewBinder<Product, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_hot_recommend_product, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Product) {
        // Side margin of 17dp, converted to pixels. It is subtracted twice, once for each screen
        // edge.
        val screenWidth = ViewUtils.dip2px(holder.itemView?.context, 17f)
        // Column width is the screen width minus both margins and an 11dp gap, halved. For
        // example, a 1080px screen at density 3 gives (1080 - 51*2 - 33) / 2 = 472px.
        val ivWidth = (ViewUtils.getScreenWidth(holder.itemView?.context) - screenWidth * 2 - 11f.dp2px()) / 2
        val imgGoodPhoto = holder.getView<ImageView>(R.id.img_good_photo)
        // The photo's height is set to the column width.
        imgGoodPhoto.layoutParams.height = ivWidth
        // Appends "/format/webp" to big_photo_url and rounds only the top two corners, with radius
        // 12.
        imgGoodPhoto.loadRoundedCorners(
                url = item.big_photo_url + "/format/webp",
                placeholder = R.drawable.img_store_placeholder,
                topLeftRadius = 12,
                topRightRadius = 12
        )
        val tvGoodName = holder.getView<TextView>(R.id.tv_good_name)
        val tvGoodTag = holder.getView<TextView>(R.id.tv_goods_tag)
        val imgVideoPlay = holder.getView<ImageView>(R.id.img_video_play)
        imgVideoPlay.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE
        val tvGoodDesc = holder.getView<TextView>(R.id.tv_good_desc)
        val tvSoldQuantity = holder.getView<TextView>(R.id.tv_sold_quantity)
        // The sold count is shown only when total_quantity is above zero. Its text comes from
        // ShopUtils.getQuantity through the sold_quantity format string.
        tvSoldQuantity.visibility = if (item.total_quantity.toInt() > 0) View.VISIBLE else View.GONE
        tvSoldQuantity.text = String.format(holder.itemView.context.getString(R.string.sold_quantity), ShopUtils.getQuantity(item.total_quantity))
        // Splits on the full-width bar "｜" only, not on the ASCII "|". "A｜B" gives name A and
        // description B. "A｜" drops the trailing empty part, so the description falls back to "".
        if (item.title.contains("｜")) {
            val titles = item.title.split("｜".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            tvGoodName.text = titles[0]
            tvGoodDesc.text = titles.getOrElse(1) { "" }
        } else {
            tvGoodName.text = item.title
            tvGoodDesc.text = ""
        }
        // The tag is hidden when flag_name is null or empty.
        if (!TextUtils.isEmpty(item.flag_name)) {
            tvGoodTag.text = item.flag_name
            tvGoodTag.visibility = View.VISIBLE
        } else {
            tvGoodTag.visibility = View.GONE
        }
        val tvGoodMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
        val tvGoodBasePrice = holder.getView<TextView>(R.id.tv_good_base_price)
        // The base price is shown on every card, whichever price branch follows.
        tvGoodBasePrice.text = "¥" + item.base_price
        // The VIP layout needs both the open_vip_price flag and a non-null vip_price. Otherwise
        // the market-price layout is used.
        if (item.open_vip_price && item.vip_price != null) {
            setVipPrice(holder, item, tvGoodMarketPrice)
        } else {
            setNotVipPrice(holder, item, tvGoodMarketPrice)
        }
        //防止短时间多次点击，打开多次 Activity
        holder.itemView?.setOnAvoidMultipleClickListener(block = {
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", item.buy_url)
            } else {
                // The source is recorded only on the detail-page path, and only when pageFrom is
                // non-null, before the activity opens.
                pageFrom?.let {
                    AppConfig.getInstance().put("goods_detail_source", pageFrom)
                }
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }
        })
    }

    /**
     * INVISIBLE hides the VIP row but keeps its space. The market price is hidden when it equals
     * the base price (for example 99 and 99) and is otherwise shown struck through. Assigning
     * paint.flags replaces every other paint flag, which is why anti-aliasing is turned back on
     * afterwards.
     */
    private fun setNotVipPrice(holder: SimpleRcvViewHolder, item: Product, tvGoodMarketPrice: TextView) {
        val llVipPrice = holder.getView<LinearLayout>(R.id.ll_vip_price)
        llVipPrice.visibility = View.INVISIBLE
        if (item.base_price == item.market_price) {
            tvGoodMarketPrice.visibility = View.INVISIBLE
        } else {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text = "¥" + item.market_price
            tvGoodMarketPrice.paint.flags = TextPaint.STRIKE_THRU_TEXT_FLAG
            tvGoodMarketPrice.paint.isAntiAlias = true// 抗锯齿
        }
    }

    /**
     * Shows the VIP row with vip_price, and removes the market price from the layout with GONE.
     */
    private fun setVipPrice(holder: SimpleRcvViewHolder, item: Product, tvGoodMarketPrice: TextView) {
        val llVipPrice = holder.getView<LinearLayout>(R.id.ll_vip_price)
        llVipPrice.visibility = View.VISIBLE
        val tvVipPrice = holder.getView<TextView>(R.id.tv_vip_price)
        tvVipPrice.text = "¥" + item.vip_price
        tvGoodMarketPrice.visibility = View.GONE
    }

    /**
     * Clears Glide's whole memory cache through the view's context when the holder finds that
     * view.
     */
    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        holder.getView<ImageView>(R.id.iv_good_photo)?.run {
            Glide.get(this.context).clearMemory()
        }
    }
}
