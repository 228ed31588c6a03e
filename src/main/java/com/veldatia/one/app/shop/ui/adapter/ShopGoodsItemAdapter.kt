/*
 * Shows shop goods as a grid of two-column cards, each with a square cover image, title, subtitle,
 * optional tag, sold count and prices. setData replaces the whole backing list and triggers a full
 * refresh. onBindViewHolder fills each card and picks one of two price layouts: setVipPrice or
 * setNotVipPrice. Tapping a card opens the item's buy_url in BrowserActivity when it has one, and
 * otherwise opens GoodsDetailActivity.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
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
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.boohee_shop.shop_cart.entity.GoodsDetailResp
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.utils.ViewUtils

class ShopGoodsItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Owned by the adapter and changed only through setData, so callers' lists are copied in, not
     * shared.
     */
    private val mList: MutableList<GoodsDetailResp> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_shop_goods_item_page, parent, false)
        )
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.let {
            // A null holder binds nothing.
            val item = mList[position]

            // two columns: screen width minus side margins and the gap between them
            val dip2px = ViewUtils.dip2px(it.itemView?.context, 17f)
            val screenWidth = ViewUtils.getScreenWidth(it.itemView?.context)
            // Card width in px, also used as the image height so the image is square; e.g. screen
            // 1080, 17dp = 51, 11dp = 33 gives (1080 - 102 - 33) / 2 = 472.
            val width = ((screenWidth - 2 * dip2px) - dp2px(11f)) / 2

            val imgGoodsView = it.getView<ImageView>(R.id.img_good_photo)
            imgGoodsView.layoutParams.height = width
            imgGoodsView.loadRoundedCorners(
                url = "${item.big_photo_url}/format/webp",
                placeholder = R.drawable.img_store_placeholder,
                radius = 0,
                topLeftRadius = 12,
                topRightRadius = 12
            )
            //文字
            val tvGoodsTitle = it.getView<TextView>(R.id.tv_good_name)
            //标签
            val tvFlagName = it.getView<TextView>(R.id.tv_goods_tag)
            //描述
            val tvGoodsDesc = it.getView<TextView>(R.id.tv_good_desc)

            val imgVideoPlay = it.getView<ImageView>(R.id.img_video_play)
            imgVideoPlay.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE

            val tvSoldQuantity = it.getView<TextView>(R.id.tv_sold_quantity)
            // The count text is set even when hidden; a total of zero or less hides the label.
            tvSoldQuantity.visibility = if (item.total_quantity.toInt() > 0) View.VISIBLE else View.GONE
            val shopQuantity = String.format(
                holder.itemView.context.getString(R.string.sold_quantity),
                ShopUtils.getQuantity(item.total_quantity)
            )
            tvSoldQuantity.text = shopQuantity

            tvGoodsTitle.text = item.title
            tvGoodsDesc.text = item.sub_title

            // An empty or null flag_name hides the tag instead of showing an empty chip.
            if (!TextUtils.isEmpty(item.flag_name)) {
                tvFlagName.text = item.flag_name
                tvFlagName.visibility = View.VISIBLE
            } else {
                tvFlagName.visibility = View.GONE
            }
            val tvGoodMarketPrice = it.getView<TextView>(R.id.tv_good_market_price)
            val tvGoodBasePrice = it.getView<TextView>(R.id.tv_good_base_price)
            tvGoodBasePrice.text = "¥${item.base_price}"

            // The VIP layout needs both the flag and a price; with open_vip_price but no vip_price
            // the card falls back to the normal layout.
            if (item.open_vip_price && item.vip_price != null){
                setVipPrice(holder, item, tvGoodMarketPrice)
            }else{
                setNotVipPrice(holder, item, tvGoodMarketPrice)
            }

            it.itemView?.setOnAvoidMultipleClickListener {
                // A non-empty buy_url takes priority over the detail page.
                if (!TextUtils.isEmpty(item.buy_url)) {
                    BrowserActivity.comeOnBaby(
                        it.context,
                        "Nice服务",
                        item.buy_url
                    )
                } else {
                    // Written before the activity starts, so the detail screen can read where it
                    // was opened from.
                    AppConfig.instance.put("goods_detail_source", "store_home_section")
                    // id is narrowed with toInt() because the detail screen takes an Int.
                    GoodsDetailActivity.comeOnBaby(it.context, item.id.toInt())
                }

            }

        }
    }

    /**
     * INVISIBLE keeps the VIP row's space, so cards keep the same height in both price modes.
     */
    private fun setNotVipPrice(holder: SimpleRcvViewHolder, item: GoodsDetailResp, tvGoodMarketPrice: TextView) {
        val llVipPrice = holder.getView<LinearLayout>(R.id.ll_vip_price)
        llVipPrice.visibility = View.INVISIBLE

        // Equal prices mean no discount, so the market price is hidden, not struck through.
        if (item.base_price == item.market_price) {
            tvGoodMarketPrice.visibility = View.INVISIBLE
        } else {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text = "¥${item.market_price}"
            val paint: TextPaint = tvGoodMarketPrice.paint
            // Assigning flags replaces any other paint flags with strike-through only, and
            // isAntiAlias is then set again on its own.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
        }
    }

    private fun setVipPrice(holder: SimpleRcvViewHolder, item: GoodsDetailResp, tvGoodMarketPrice: TextView) {
        val llVipPrice = holder.getView<LinearLayout>(R.id.ll_vip_price)
        llVipPrice.visibility = View.VISIBLE

        val tvVipPrice = holder.getView<TextView>(R.id.tv_vip_price)
        tvVipPrice.text = "¥${item.vip_price}"
        // GONE here, unlike INVISIBLE in setNotVipPrice, because the VIP row takes the price area.
        tvGoodMarketPrice.visibility = View.GONE
    }

    /**
     * A null list leaves the adapter empty.
     */
    fun setData(list: ArrayList<GoodsDetailResp>?) {
        mList.clear()
        list?.let {
            mList.addAll(it)
        }
        notifyDataSetChanged()
    }
}
