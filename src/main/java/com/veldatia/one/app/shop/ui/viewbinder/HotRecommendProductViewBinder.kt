/*
 * Binds each Product into one card of a multitype RecyclerView list. The image height is set to
 * half the screen width left after side margins and a gap, and the photo is loaded as WebP with
 * rounded corners. The title is split at a full-width bar into a name and a description line. The
 * card shows either the VIP price or a struck-through market price. Tapping the card opens the
 * product's buy_url in a browser when one is present. Otherwise the page source is saved to
 * AppConfig and the goods detail screen opens.
 */
package com.veldatia.one.app.shop.ui.viewbinder

import android.graphics.Paint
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
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.shop.ui.activity.SubscriptProductActivity
import com.veldatia.one.utils.ShopUtils
import com.bumptech.glide.Glide
import com.veldatia.one.model.Product
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class HotRecommendProductViewBinder(
    private val pageFrom: String?
) :
    ItemViewBinder<Product, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_hot_recommend_product,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: Product
    ) {
        // 动态调整图片高度
        val dip2px = ViewUtils.dip2px(holder.itemView?.context, 17f)
        // Example: on a 1080px-wide screen at density 3, 17dp is 51px and 11dp is 33px, so the
        // height is (1080 − 102 − 33) / 2 = 472 with integer division.
        val imageHeight = (ViewUtils.getScreenWidth(holder.itemView?.context) - dip2px * 2 -
            dp2px(11f)) / 2
        val imgGoodPhoto = holder.getView<ImageView>(R.id.img_good_photo)
        // The height is set on the view's existing LayoutParams object in place.
        val params = imgGoodPhoto.layoutParams
        params.height = imageHeight
        // "/format/webp" is appended to big_photo_url to request a WebP image.
        imgGoodPhoto.loadRoundedCorners(
            item.big_photo_url + "/format/webp",
            null,
            R.drawable.img_store_placeholder,
            0,
            0,
            0,
            false,
            12,
            12
        )
        val tvGoodName = holder.getView<TextView>(R.id.tv_good_name)
        val tvGoodTag = holder.getView<TextView>(R.id.tv_goods_tag)
        val tvGoodDesc = holder.getView<TextView>(R.id.tv_good_desc)
        val imgVideoPlay = holder.getView<ImageView>(R.id.img_video_play)
        imgVideoPlay.visibility = if (item.has_video_thumb) View.VISIBLE else View.GONE
        val tvSoldQuantity = holder.getView<TextView>(R.id.tv_sold_quantity)
        // total_quantity is converted with toInt; a count of zero or less hides the label, though
        // its text is still set below.
        tvSoldQuantity.visibility =
            if (item.total_quantity.toInt() > 0) View.VISIBLE else View.GONE
        holder.getView<TextView>(R.id.tv_sold_quantity).text = String.format(
            holder.itemView.context.getString(
                R.string.sold_quantity
            ), ShopUtils.getQuantity(item.total_quantity)
        )

        // 解析商品名称
        val title = item.title
        // The split uses the full-width bar "｜", not the ASCII "|". For "A｜B" the name is "A" and
        // the description is "B". For "A｜" the empty tail is dropped, so getOrElse gives "". Any
        // third segment is never shown.
        if (title.contains("｜")) {
            val titles = item.title.split(Regex("｜")).dropLastWhile { it.isEmpty() }.toTypedArray()
            tvGoodName.text = titles[0]
            tvGoodDesc.text = titles.getOrElse(1) { "" }
        } else {
            tvGoodName.text = item.title
            tvGoodDesc.text = ""
        }
        // Both branches set visibility because recycled holders may carry the previous item's
        // state. Tapping the tag opens SubscriptProductActivity with flag_name.
        if (!TextUtils.isEmpty(item.flag_name)) {
            tvGoodTag.text = item.flag_name
            tvGoodTag.visibility = View.VISIBLE
            tvGoodTag.setOnAvoidMultipleClickListener {
                val context = holder.itemView.context
                SubscriptProductActivity.newInstance(context, item.flag_name)
            }
        } else {
            tvGoodTag.visibility = View.GONE
        }

        // 解析价格
        val tvGoodMarketPrice = holder.getView<TextView>(R.id.tv_good_market_price)
        // The base price is always shown; only the market and VIP parts vary.
        holder.getView<TextView>(R.id.tv_good_base_price).text = "¥${item.base_price}"

        // The VIP layout is used only when open_vip_price is true and vip_price is non-null; every
        // other case takes the market-price path.
        if (item.open_vip_price && item.vip_price != null) {
            setVipPrice(holder, item, tvGoodMarketPrice)
        } else {
            setNotVipPrice(holder, item, tvGoodMarketPrice)
        }

        holder.itemView?.setOnAvoidMultipleClickListener {
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(
                    holder.itemView.context,
                    "Nice服务", item.buy_url
                )

            } else {
                // goods_detail_source is written only when pageFrom is non-null, so a value stored
                // by an earlier screen stays in place otherwise.
                pageFrom?.let {
                    AppConfig.getInstance().put("goods_detail_source", it)
                }
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, item.id)
            }
        }
    }

    private fun setNotVipPrice(
        holder: SimpleRcvViewHolder,
        item: Product,
        tvGoodMarketPrice: TextView
    ) {
        holder.getView<LinearLayout>(R.id.ll_vip_price).visibility =
            View.INVISIBLE
        // INVISIBLE hides the market price but keeps its space, whereas the VIP path uses GONE.
        if (item.base_price == item.market_price) {
            tvGoodMarketPrice.visibility = View.INVISIBLE
        } else {
            tvGoodMarketPrice.visibility = View.VISIBLE
            tvGoodMarketPrice.text = "¥${item.market_price}"
            // Assigning flags replaces every paint flag with strike-through alone, which is why
            // anti-aliasing is switched back on right after.
            tvGoodMarketPrice.paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
            tvGoodMarketPrice.paint.isAntiAlias = true
        }
    }

    private fun setVipPrice(
        holder: SimpleRcvViewHolder,
        item: Product,
        tvGoodMarketPrice: TextView
    ) {
        holder.getView<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
        holder.getView<TextView>(R.id.tv_vip_price).text =
            "¥${item.vip_price}"
        // Market price is removed from the layout entirely while the VIP row is shown.
        tvGoodMarketPrice.visibility = View.GONE
    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        // Glide's whole memory cache, not just this card's image, is cleared each time a holder is
        // recycled, and only when getView returns a non-null view.
        holder.getView<ImageView>(R.id.iv_good_photo)?.let { Glide.get(it.context).clearMemory() }
    }
}
