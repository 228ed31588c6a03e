/*
 * Binds a product card in a grid. It sizes and loads the photo, shows the subtitle, tag, video
 * icon and prices, and on click opens either a browser page or the goods detail screen. Recycling
 * a row clears Glide's memory cache.
 */
package com.veldatia.one.ui.adapter.binder

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.boohee_shop.shop_cart.entity.SubGood
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.core.widgets.tag.CustomTagView
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.bumptech.glide.Glide
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class ShopHomeCategoryDetailViewBinder : ItemViewBinder<SubGood, SimpleRcvViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SubGood) {
        val ivGoodPhoto = holder.getView<ImageView>(R.id.iv_good_photo)
        // The photo height is half of the screen width left after taking off 110dp. For example, a
        // 1080px screen at density 3 gives (1080 - 330) / 2 = 375px.
        val w = (ViewUtils.getScreenWidth(ivGoodPhoto.context) - dp2px(110F)) / 2
        ivGoodPhoto.layoutParams.height = w
        // The URL gets /format/webp appended, and all four corners use the same 6dp radius.
        ivGoodPhoto.loadRoundedCorners(
                "${item.big_photo_url}/format/webp",
                placeholder = R.drawable.img_store_placeholder,
                topLeftRadius = ViewUtils.dip2px(6F),
                bottomLeftRadius = ViewUtils.dip2px(6F),
                topRightRadius = ViewUtils.dip2px(6F),
                bottomRightRadius = ViewUtils.dip2px(6F)
        )
        val itemNameTag = holder.getView<CustomTagView>(R.id.tv_good_name)
        val shortDescTv = holder.getView<TextView>(R.id.tv_good_desc)
        val playIcon = holder.getView<ImageView>(R.id.iv_video_play)
        playIcon.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the subtitle's space, so cards without one keep the
        // same layout height.
        if (TextUtils.isEmpty(item.sub_title)) {
            shortDescTv.visibility = View.INVISIBLE
        } else {
            shortDescTv.visibility = View.VISIBLE
            shortDescTv.setNoEmptyText(item.sub_title)
        }
        // The tag layout is switched only when a flag name exists. Otherwise an empty tag string
        // is passed along with the title.
        if (!TextUtils.isEmpty(item.flag_name)) {
            itemNameTag.layoutResource = R.layout.shop_tag_category
            itemNameTag.setContentAndTag(item.title, item.flag_name)
        } else {
            itemNameTag.setContentAndTag(item.title, "")
        }
        val tvGoodMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
        val tvGoodBasePrice = holder.getView<TextView>(R.id.tv_good_base_price)
        tvGoodBasePrice.text = "\u00A5${item.base_price}"
        setNotVipPrice(item, tvGoodMarketPrice)
        holder.itemView?.setOnAvoidMultipleClickListener {
            // A non-empty buy_url takes priority and opens BrowserActivity. Otherwise the source
            // key is written to AppConfig before GoodsDetailActivity is started with the item id.
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", item.buy_url)
            } else {
                AppConfig.getInstance().put("goods_detail_source", "store_category")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setNotVipPrice(item: SubGood, tvGoodMarketPrice: TextView) {
        // The struck-through market price is shown only when it differs from the base price.
        if (item.base_price == item.market_price) {
            tvGoodMarketPrice.visibility = View.GONE
        } else {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text = "\u00A5${item.market_price}"
            // Assigning flags replaces every paint flag, anti-aliasing included, which is why
            // isAntiAlias is set again on the next line.
            tvGoodMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvGoodMarketPrice.paint.isAntiAlias = true
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_shop_category_good_detail, parent, false))
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        // The apply block runs only when the photo view is found, and it empties Glide's whole
        // memory cache, not just this image.
        holder.getView<ImageView>(R.id.iv_good_photo)?.apply {
            Glide.get(holder.itemView.context).clearMemory()
        }
    }
}
