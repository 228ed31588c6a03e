/*
 * Binds one product card per grid cell in a two-column shop section, and takes each card's data
 * from shopHome.list by position. The constructor sets a grid helper's margins and column gap, and
 * the bind step sizes the photo from the same 15 dp and 6 dp values, so the two must change
 * together. Each bind sets the visibility of every optional view, choosing either the VIP price
 * row or the struck-through market price, so a recycled card does not keep the previous product's
 * state. Tapping a card opens its buy_url in a browser screen when one is present, and otherwise
 * opens the goods detail screen.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.boohee_shop.shop_cart.entity.GoodsDetailResp
import com.veldatia.one.app.shop.model.GoodsResp
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.utils.ShopUtils
import com.bumptech.glide.Glide
import com.belnofen.common_library.utils.ViewUtils

class ShopGoodsItemPageAdapter(mContext: Context, mLayoutHelper: LayoutHelper, mCount: Int, private val
shopHome: GoodsResp) :
        BaseDelegateAdapter(mContext, mLayoutHelper, R.layout.item_shop_goods_item_page, mCount, 107) {
    /**
     * Only a GridLayoutHelper gets the side margins and the column gap; any other helper is left
     * as it was passed in. Auto-expand is turned off so that a row with fewer items than columns
     * is not stretched to fill the width.
     */
    init {
        if (mLayoutHelper is GridLayoutHelper) {
            mLayoutHelper.setMarginLeft(dp2px(15f))
            mLayoutHelper.setMarginRight(dp2px(15f))
            mLayoutHelper.setHGap(dp2px(6f))
            mLayoutHelper.setAutoExpand(false)
        }

    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        // A null holder binds nothing. position indexes shopHome.list directly, so the count given
        // to the constructor must not exceed that list's size.
        holder?.let { holder ->
            val resp = shopHome.list[position]
            // two columns: screen width minus side margins and the gap between columns
            val screenWidth = (ViewUtils.getScreenWidth(holder.itemView?.context) - ViewUtils.dip2px(holder.itemView?.context, 15f) * 2 - dp2px(6f)) / 2
            val imgPhoto = holder.getView<ImageView>(R.id.img_good_photo)
            // Height equals the computed column width, so the photo is square. At 1080 px screen
            // width and density 3: (1080 − 45·2 − 18) / 2 = 486 px, rounded down by integer
            // division.
            imgPhoto.layoutParams.height = screenWidth

            // The URL gets a /format/webp suffix. Only the top two corners are rounded, at radius
            // 12, and the bottom corners stay square.
            imgPhoto.loadRoundedCorners(url = "${resp.big_photo_url}/format/webp", placeholder = R.drawable.img_store_placeholder,
                    radius = 0, topLeftRadius = 12, topRightRadius = 12)

            val tvName = holder.getView<TextView>(R.id.tv_good_name)
            val tvTag = holder.getView<TextView>(R.id.tv_goods_tag)
            val tvDesc = holder.getView<TextView>(R.id.tv_good_desc)
            val imgVideoPlay = holder.getView<ImageView>(R.id.img_video_play)
            imgVideoPlay.visibility = if (resp.has_video_thumb) View.VISIBLE else View.GONE

            val tvSoldQuantity = holder.getView<TextView>(R.id.tv_sold_quantity)
            // The sold-count text is still set when total_quantity converts to zero or less; the
            // view is only hidden in that case.
            tvSoldQuantity.visibility = if (resp.total_quantity.toInt() > 0) View.VISIBLE else View.GONE
            tvSoldQuantity.text = String.format(holder.itemView.context.getString(R.string.sold_quantity), ShopUtils
                    .getQuantity(resp.total_quantity))
            tvName.text = resp.title
            tvDesc.text = resp.sub_title
            // TextUtils.isEmpty treats null the same as an empty string, so either one hides the
            // tag.
            if (!TextUtils.isEmpty(resp.flag_name)) {
                tvTag.text = resp.flag_name
                tvTag.visibility = View.VISIBLE
            } else {
                tvTag.visibility = View.GONE
            }
            val tvGoodMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
            val tvGoodBasePrice = holder.getView<TextView>(R.id.tv_good_base_price)
            tvGoodBasePrice.text = "¥" + resp.base_price

            // The VIP row is shown only when the flag is on and a VIP price exists. A flag with a
            // null vip_price falls back to the plain price display.
            if (resp.open_vip_price && resp.vip_price != null) {
                setVipPrice(holder, resp, tvGoodMarketPrice)
            } else {
                setNotVipPrice(holder, resp, tvGoodMarketPrice)
            }

            holder.itemView?.apply {
                setOnAvoidMultipleClickListener {
                    // On the detail-screen path, the source key is written to AppConfig before the
                    // activity starts, and the id is passed through toInt.
                    if (!TextUtils.isEmpty(resp.buy_url)) {
                        BrowserActivity.comeOnBaby(holder.itemView.context, "Nice服务", resp.buy_url)
                    } else {
                        AppConfig.getInstance().put("goods_detail_source", "store_home_section")
                        GoodsDetailActivity.comeOnBaby(holder.itemView.context, resp.id.toInt())
                    }
                }
            }
        }
    }

    /**
     * When the recycled holder has the photo view, Glide's whole memory cache is cleared, not only
     * this card's image. Every recycle therefore drops all bitmaps cached in memory.
     */
    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        val ivAvatar = holder.getView<ImageView>(R.id.img_good_photo)
        if (null != ivAvatar) {
            Glide.get(holder.itemView.context)
                    .clearMemory()
        }
    }

    /**
     * The VIP row becomes INVISIBLE rather than GONE, so it keeps its space. The market price
     * appears only when it differs from base_price: base 99 with market 129 shows ¥129 struck
     * through. Equal prices hide it but keep its space.
     */
    private fun setNotVipPrice(holder: SimpleRcvViewHolder, item: GoodsDetailResp, tvGoodMarketPrice: TextView) {
        holder.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.INVISIBLE
        if (item.base_price != item.market_price) {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text = "¥" + item.market_price
            // Assigning flags replaces every paint flag, anti-aliasing included, which is why
            // anti-aliasing is switched back on on the next line.
            tvGoodMarketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvGoodMarketPrice.paint.isAntiAlias = true
        } else {
            tvGoodMarketPrice.visibility = View.INVISIBLE
        }
    }

    /**
     * Unlike the plain-price path, the market price here becomes GONE and its space collapses.
     */
    private fun setVipPrice(holder: SimpleRcvViewHolder, item: GoodsDetailResp, tvGoodMarketPrice: TextView) {
        holder.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
        holder.getView<TextView>(R.id.tv_vip_price).text =
                "¥" + item.vip_price

        tvGoodMarketPrice.visibility = View.GONE
    }
}
