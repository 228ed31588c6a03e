/*
 * Binds a Product to a subscription-shop grid card: it sizes the square photo from the screen
 * width, picks the name to show, fills the prices, and routes clicks. The binder has no fields and
 * keeps no state of its own, so each bind works only from the item and the holder's views.
 * setNotVipPrice handles the struck-through market price apart from the base price, and
 * onViewRecycled clears Glide's memory cache when a card leaves the list.
 */
package com.veldatia.one.app.shop.ui.viewbinder

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.bumptech.glide.Glide
import com.veldatia.one.model.Product
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class SubscriptProductViewBinder : ItemViewBinder<Product, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_subscript_product,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Product) {
        // 根据屏幕宽度动态设置图片高度
        val padding = ViewUtils.dip2px(holder.itemView?.context, 17f)
        // Two cards share the row, with 17dp padding on each side and an 11dp gap between them.
        // For example, on a 1080px screen where 17dp is 51px and 11dp is 33px, the width is (1080
        // - 102 - 33) / 2 = 472px, and that value is also used as the photo height to make it
        // square.
        val width = (ViewUtils.getScreenWidth(holder.itemView?.context) - 2 * padding - dp2px(11f)) / 2
        val photo = holder.getView<ImageView>(R.id.img_good_photo)
        val lp = photo.layoutParams
        lp.height = width
        // The URL gets "/format/webp" appended, and only the top two corners are rounded so the
        // photo sits flush on the card.
        photo.loadRoundedCorners("${item.big_photo_url}/format/webp", placeholder = R.drawable.img_store_placeholder, topLeftRadius = 12, topRightRadius = 12)

        val tvGoodName = holder.getView<TextView>(R.id.tv_good_name)
        val isPlay = holder.getView<ImageView>(R.id.img_video_play)
        isPlay.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE
        if (TextUtils.isEmpty(item.sub_title)) {
            val title = item.title
            if (title.contains("｜")) {
                // For a title such as "Brand｜Name" the text after the full-width bar is shown,
                // here "Name". For "Brand｜" the trailing empty piece is dropped, so index 1 is
                // missing and the name falls back to an empty string.
                val titleArr = item.title.split("｜".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                tvGoodName.text = titleArr.getOrElse(1) { "" }
            } else {
                tvGoodName.text = item.title
            }
        } else {
            tvGoodName.text = item.sub_title
        }

        val tvGoodMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
        val tvGoodBasePrice = holder.getView<TextView>(R.id.tv_good_base_price)
        tvGoodBasePrice.text = "¥${item.base_price}"
        // The base price is always shown, while the market price appears only when it differs from
        // it.
        setNotVipPrice(item, tvGoodMarketPrice)

        holder.itemView?.setOnAvoidMultipleClickListener {
            // A product with a buy_url opens in the in-app browser. Otherwise the detail source
            // "standard" is stored in AppConfig before the goods detail screen is started.
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", item.buy_url)
            } else {
                AppConfig.getInstance().put("goods_detail_source", "standard")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }
        }

    }

    private fun setNotVipPrice(item: Product, tvGoodMarketPrice: TextView) {
        if (item.base_price == item.market_price) {
            // INVISIBLE rather than GONE keeps the space, so the card layout stays the same
            // whether or not a market price is shown.
            tvGoodMarketPrice.visibility = View.INVISIBLE
        } else {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text = "¥${item.market_price}"
            // Assigning flags replaces every paint flag, which is why anti-aliasing is switched
            // back on just after.
            tvGoodMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvGoodMarketPrice.paint.isAntiAlias = true
        }
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        val iv = holder.getView<ImageView>(R.id.iv_good_photo)
        if (iv != null) {
            Glide.get(iv.context).clearMemory()
        }
    }
}
