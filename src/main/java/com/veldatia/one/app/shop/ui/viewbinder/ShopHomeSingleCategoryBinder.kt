/*
 * Binds a single product card for a shop category list. Binding loads a rounded photo, title,
 * subtitle, an optional tag and prices, and strikes through the market price when it differs from
 * the base price. A tap on the tag opens a list for that flag name. A tap on the card opens the
 * buy URL in a browser if one exists; otherwise it records the detail source and opens the goods
 * detail screen. Recycling a row clears Glide's in-memory cache.
 */
package com.veldatia.one.app.shop.ui.viewbinder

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
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.shop.ui.activity.SubscriptProductActivity
import com.bumptech.glide.Glide
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class ShopHomeSingleCategoryBinder : ItemViewBinder<SubGood, SimpleRcvViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SubGood) {
        val iv_image = holder.getView<ImageView>(R.id.iv_good_photo)
        // A webp format suffix is appended to the photo URL. Only the top-left and bottom-right
        // corners are rounded, each by 6dp.
        iv_image.loadRoundedCorners("${item.big_photo_url}/format/webp", null, R.drawable.img_store_placeholder,
                topLeftRadius = ViewUtils.dip2px(6f), bottomRightRadius = ViewUtils.dip2px(6f))

        val tvGoodName = holder.getView<TextView>(R.id.tv_good_name)
        val tvGoodDesc = holder.getView<TextView>(R.id.tv_good_desc)
        val tvTag = holder.getView<TextView>(R.id.tv_tag)
        val ivVideoPlay = holder.getView<ImageView>(R.id.iv_video_play)
        ivVideoPlay.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE

        tvGoodDesc.setNoEmptyTextV2(item.sub_title)

        // The title is reset to empty when missing, so a recycled row never keeps the previous
        // product's title.
        if (!TextUtils.isEmpty(item.title)) {
            tvGoodName.text = item.title
        } else {
            tvGoodName.text = ""
        }

        if (!TextUtils.isEmpty(item.flag_name)) {
            tvTag.text = item.flag_name
            tvTag.visibility = View.VISIBLE
            // The listener is attached only when the tag is visible, because hidden tags receive
            // no taps.
            tvTag.setOnAvoidMultipleClickListener {
                SubscriptProductActivity.newInstance(holder.itemView.context, item.flag_name)
            }
        } else {
            tvTag.visibility = View.GONE
        }
        val tvGoodMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
        val tvGoodBasePrice = holder.getView<TextView>(R.id.tv_good_base_price)
        tvGoodBasePrice.text = "¥" + item.base_price

        setNotVipPrice(item, tvGoodMarketPrice)

        holder.itemView?.setOnAvoidMultipleClickListener {
            // A non-empty buy_url takes precedence over the detail screen, and in that case the
            // source key is not written.
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", item.buy_url)
            } else {
                // The source value is stored before navigation so that it is already set when the
                // detail screen opens.
                AppConfig.getInstance().put("goods_detail_source", "store_category")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun setNotVipPrice(item: SubGood, tvGoodMarketPrice: TextView) {
        // TextUtils.equals compares by content and accepts nulls. With base "99" and market "129",
        // the row shows a struck-through "¥129".
        if (TextUtils.equals(item.base_price, item.market_price)) {
            tvGoodMarketPrice.visibility = View.GONE
        } else {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text = "¥" + item.market_price
            //添加中划线  Paint.STRIKE_THRU_TEXT_FLAG
            tvGoodMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            //抗锯齿
            tvGoodMarketPrice.paint.isAntiAlias = true
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_shop_category_single, parent, false))
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        // Returns early when the photo view is absent. Otherwise the whole Glide memory cache is
        // cleared on every recycled row, not just this image.
        val iv_image = holder.getView<ImageView>(R.id.iv_good_photo) ?: return
        Glide.get(holder.itemView.context).clearMemory()
    }

}
