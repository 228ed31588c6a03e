/*
 * Shows one Product as a list row for a multitype adapter: it inflates the row, loads a rounded
 * photo, splits the title from its description, and picks one of two title rows depending on
 * whether the title plus flag fits the screen. Prices and the VIP price are filled in, and two tap
 * handlers are wired. A tap on the row opens either a browser page or the goods detail screen. The
 * add-cart listener is shared by every row this binder binds, so it should be set with setListener
 * before taps are expected.
 */
package com.veldatia.one.shop.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.model.Product
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class SingleProductBinder : ItemViewBinder<Product, SimpleRcvViewHolder>() {

    /**
     * Null until setListener is called, and add-cart taps then do nothing. It is read at tap time,
     * so a listener set later also applies to rows already bound.
     */
    private var mListener: OnShopAddCartListener? = null

    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(
                        R.layout.item_single_product,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Product) {
        val imgProduct = holder.getView<ImageView>(R.id.iv_product)
        val imgVip = holder.getView<ImageView>(R.id.img_vip)
        val tvGoodsTitle = holder.getView<TextView>(R.id.tv_goods_title)
        val tvGoodsSingleDesc = holder.getView<TextView>(R.id.tv_goods_single_desc)
        val tvGoodsPrice = holder.getView<TextView>(R.id.tv_goods_price)
        val tvVipPrice = holder.getView<TextView>(R.id.tv_vip_price)
        val llTitle1 = holder.getView<LinearLayout>(R.id.ll_title)
        val llTitle2 = holder.getView<LinearLayout>(R.id.ll_title_2)
        val tvGoodsTitle2 = holder.getView<TextView>(R.id.tv_goods_title_2)
        val tvGoodsTag1 = holder.getView<TextView>(R.id.tv_goods_tag)
        val tvGoodsTag2 = holder.getView<TextView>(R.id.tv_goods_tag_2)
        val imgAddCart = holder.getView<View>(R.id.img_add_cart)

        // Loads big_photo_url into the row image, passing the value 10 for all four corner
        // arguments.
        ImageLoaderProxy.loadRoundedCorners(
                imgProduct.context,
                item.big_photo_url,
                10,
                10,
                10,
                10,
                imgProduct
        )
        // A full-width bar separates the title from its description
        val goodTitle = if (item.title.contains("｜")) {
            // dropLastWhile removes trailing empty pieces. For example, "Tea｜Green｜" becomes
            // ["Tea","Green"], and "Tea｜" becomes ["Tea"], so getOrElse falls back to an empty
            // description. Any pieces after the second are ignored.
            val split = item.title.split("｜".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            tvGoodsSingleDesc.text = split.getOrElse(1) { "" }
            split[0]
        } else {
            // Cleared explicitly because rows are recycled, and the previous item's description
            // would otherwise stay.
            tvGoodsSingleDesc.text = ""
            item.title
        }
        tvGoodsTitle.text = goodTitle
        tvGoodsTitle2.text = goodTitle
        if (!TextUtils.isEmpty(item.flag_name)) {
            // The title plus flag is measured with the title's own paint against the screen width
            // minus 160dp. For example, if 160dp is 480px, a 1080px screen allows 600px. Anything
            // wider moves the tag to the second row.
            if (tvGoodsTitle.paint.measureText(goodTitle + item.flag_name) >
                    ViewUtils.getScreenWidth(
                            tvGoodsTitle.context
                    ) - dp2px(160f)
            ) {
                llTitle1.visibility = View.GONE
                llTitle2.visibility = View.VISIBLE
                tvGoodsTag2.visibility = View.VISIBLE
                tvGoodsTag2.text = item.flag_name
            } else {
                llTitle2.visibility = View.GONE
                llTitle1.visibility = View.VISIBLE
                tvGoodsTag1.visibility = View.VISIBLE
                tvGoodsTag1.text = item.flag_name
            }
        } else {
            // Each branch sets the visibility of both title rows, so a recycled row never shows
            // both at once.
            llTitle1.visibility = View.GONE
            llTitle2.visibility = View.VISIBLE
            tvGoodsTag2.visibility = View.GONE
        }
        tvGoodsPrice.text = String.format("¥ %s", item.base_price)
        // The VIP badge and price appear only when the VIP price is switched on and present.
        // Otherwise both are hidden, so values from a recycled row don't linger.
        if (item.open_vip_price && item.vip_price != null) {
            imgVip.visibility = View.VISIBLE
            tvVipPrice.visibility = View.VISIBLE
            tvVipPrice.text = String.format("¥ %s", item.vip_price)
        } else {
            imgVip.visibility = View.GONE
            tvVipPrice.visibility = View.GONE
        }
        // The handler is set again on every bind and captures this item, so the tap reports the
        // currently bound product's id.
        imgAddCart.setOnAvoidMultipleClickListener {
            mListener?.click(item.id)
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            // A non-empty buy_url takes priority and opens in the in-app browser with a fixed
            // title. Otherwise goods_detail_source is written to AppConfig before the detail
            // screen is started with the item id.
            if (!TextUtils.isEmpty(item.buy_url)) {
                BrowserActivity.comeOnBaby(
                        imgProduct.context,
                        "Nice服务",
                        item.buy_url
                )
            } else {
                AppConfig.getInstance().put("goods_detail_source", "category_goods")
                GoodsDetailActivity.comeOnBaby(
                        imgProduct.context,
                        item.id
                )
            }
        }
    }


    fun setListener(listener: OnShopAddCartListener?) {
        mListener = listener
    }

    /**
     * Receives the id of the product whose add-cart control was tapped.
     */
    interface OnShopAddCartListener {
        fun click(id: Int)
    }
}
