/*
 * Binds one product card per position in a grid section of a virtual layout, reading each card
 * from the list inside a held GoodsResp. The constructor stores that data and, only for a grid
 * helper, sets the 15 dp side margins and 6 dp gap that onBindViewHolder repeats when sizing the
 * photo. Binding fills the title, subtitle, tag, sold count and prices. It also picks where a card
 * tap goes: a browser page when the item has a buy URL, otherwise the goods detail screen. setData
 * swaps in new data and rebinds every card.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.veldatia.boohee_shop.shop_cart.entity.GoodsDetailResp
import com.veldatia.one.app.shop.entity.GoodsResp
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.shop.ui.activity.SubscriptProductActivity
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.ShopUtils
import com.bumptech.glide.Glide
import com.belnofen.common_library.utils.ViewUtils

class ShopGoodsItemPageAdapter : BaseDelegateAdapter {
    private var mData: GoodsResp? = null

    constructor(mContext: Context, mLayoutHelper: LayoutHelper, mCount: Int, shopHome: GoodsResp) : super(mContext, mLayoutHelper, R.layout.item_shop_goods_item_page,
            mCount, 107) {
        mData = shopHome

        // Spacing is set only for a grid helper. Any other helper keeps its own spacing, which
        // would then differ from the margins and gap the photo height calculation assumes.
        if (mLayoutHelper is GridLayoutHelper) {
            mLayoutHelper.marginLeft = dp2px(15f)
            mLayoutHelper.marginRight = dp2px(15f)
            mLayoutHelper.setHGap(dp2px(6f))
            mLayoutHelper.setAutoExpand(false)

        }
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        // The mutable field is copied into a local so the null check smart-casts and holds for the
        // whole bind.
        val mData = mData
        if (mData != null && holder != null) {
            // Position indexes the list directly, so the count passed to the constructor must not
            // exceed the list size, or this lookup throws.
            val item = mData.list[position]
            val margin = ViewUtils.dip2px(holder.itemView.context, 15f)
            // Image height is half the width left after the margins and gap. For example, at 3 px
            // per dp on a 1080 px screen: (1080 - 45*2 - 18) / 2 = 486 px.
            val imageSize = (ViewUtils.getScreenWidth(holder.itemView.context) - margin * 2 - dp2px(6f)) / 2

            val img_good_photo = holder.getView<ImageView>(R.id.img_good_photo)
            img_good_photo.layoutParams.height = imageSize
            // The webp suffix is appended to the photo URL, and only the top two corners are
            // rounded.
            img_good_photo.loadRoundedCorners(url = item.big_photo_url + "/format/webp",
                    placeholder = R.drawable.img_store_placeholder,
                    radius = 0, topLeftRadius = 12, topRightRadius = 12)

            val tv_good_name = holder.getView<TextView>(R.id.tv_good_name)
            val tv_good_subtitle = holder.getView<TextView>(R.id.tv_good_subtitle)
            val tv_goods_tag = holder.getView<TextView>(R.id.tv_goods_tag)
            val img_video_play = holder.getView<ImageView>(R.id.img_video_play)
            img_video_play.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE

            val tv_sold_quantity = holder.getView<TextView>(R.id.tv_sold_quantity)
            // The quantity is converted to Int, and the sold label shows only when it is above
            // zero; zero or negative hides it and frees its space.
            tv_sold_quantity.visibility = if (item.total_quantity.toInt() > 0) View.VISIBLE else View.GONE

            val tv_good_base_price = holder.getView<TextView>(R.id.tv_good_base_price)
            val tv_good_market_price = holder.getView<TextView>(R.id.tv_good_market_price)

            tv_good_subtitle.text = item.sub_title
            tv_good_name.text = item.title
            // An empty or null flag name hides the tag with INVISIBLE, which keeps its layout
            // space, so cards with and without a tag keep the same height.
            if (!TextUtils.isEmpty(item.flag_name)) {
                tv_goods_tag.text = item.flag_name
                tv_goods_tag.visibility = View.VISIBLE
                // Tapping the tag opens the screen for that flag name instead of the card's own
                // target.
                tv_goods_tag.setOnAvoidMultipleClickListener {
                    SubscriptProductActivity.newInstance(holder.itemView.context, item.flag_name)
                }
            } else {
                tv_goods_tag.visibility = View.INVISIBLE
            }
            tv_sold_quantity.text = String.format(holder.itemView.context.getString(R.string.sold_quantity),
                    ShopUtils.getQuantity(item.total_quantity))


            tv_good_base_price.text = "¥${item.base_price}"
            setNotVipPrice(holder, item, tv_good_market_price)


            holder.itemView?.setOnAvoidMultipleClickListener {
                if (!TextUtils.isEmpty(item.buy_url)) {
                    BrowserActivity.comeOnBaby(
                            holder.itemView.context,
                            "Nice服务",
                            item.buy_url)

                } else {
                    // The source key is stored before the detail screen opens, so that screen can
                    // read where it was opened from.
                    AppConfig.getInstance().put("goods_detail_source", "store_home_section")
                    GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id.toInt())
                }
            }
        }
    }

    /**
     * Strikes through the market price when it differs from the base price, and hides it with
     * INVISIBLE when they are equal. For example, base 99 and market 129 shows a struck ¥129
     * beside ¥99.
     */
    private fun setNotVipPrice(holder: SimpleRcvViewHolder, item: GoodsDetailResp, tv_good_market_price: TextView) {
        if (item.base_price == item.market_price) {
            tv_good_market_price.visibility = View.INVISIBLE
        } else {
            tv_good_market_price.visibility = View.VISIBLE
            tv_good_market_price.text = "¥${item.market_price}"
            val paint = tv_good_market_price.paint
            // Assigning flags replaces every paint flag with strike-through alone, so
            // anti-aliasing has to be switched back on afterwards.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
        }
    }

    /**
     * Shows the VIP price row filled with vip_price and removes the market price with GONE, so it
     * takes no space.
     */
    private fun setVipPrice(holder: SimpleRcvViewHolder, item: GoodsDetailResp, tv_good_market_price: TextView) {
        val mLlVipPrice = holder.getView<LinearLayout>(R.id.ll_vip_price)
        mLlVipPrice.visibility = View.VISIBLE
        val mTvVipPrice = holder.getView<TextView>(R.id.tv_vip_price)
        mTvVipPrice.text = "¥${item.vip_price}"
        tv_good_market_price.visibility = View.GONE
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        // Whenever a recycled card holds the photo view, all of Glide's in-memory caches are
        // cleared, not just this image, so later images are loaded again instead of taken from
        // memory.
        holder.getView<ImageView>(R.id.img_good_photo)?.let {
            Glide.get(holder.itemView.context).clearMemory()
        }

    }

    fun setData(goods: GoodsResp) {
        mData = goods
        notifyDataSetChanged()
    }
}
