/*
 * Binds a Product into a list card with a rounded image, a title and description split at the
 * first full-width bar, a base price and an optional VIP price. It measures the title plus tag
 * text to choose one of two title rows. Tapping the card or its detail button opens either the
 * product's buy_url in a browser or the in-app goods detail page.
 */
package com.veldatia.one.app.shop.ui.viewbinder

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

class MultipleProductBinder : ItemViewBinder<Product, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_multiple_product, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: Product) {
        val ivPhoto = holder.getView(R.id.iv_product) as ImageView
        val vip = holder.getView(R.id.img_vip) as ImageView
        val tvTitle = holder.getView(R.id.tv_goods_title) as TextView
        val tvDes = holder.getView(R.id.tv_goods_desc) as TextView
        val tvPrice = holder.getView(R.id.tv_goods_price) as TextView
        val tvVipPrice = holder.getView(R.id.tv_goods_vip_price) as TextView
        val llTitle_1 = holder.getView(R.id.ll_title) as LinearLayout
        val llTitle_2 = holder.getView(R.id.ll_title_2) as LinearLayout
        val tvTitle_2 = holder.getView(R.id.tv_goods_title_2) as TextView
        val tvTag_1 = holder.getView(R.id.tv_goods_tag) as TextView
        val tvTag_2 = holder.getView(R.id.tv_goods_tag_2) as TextView

        ImageLoaderProxy.loadRoundedCorners(ivPhoto.context, item.big_photo_url, 10, 10, 10, 10, ivPhoto)

        var titleStr: String
        if (item.title.contains("｜")) {
            // For "Tea Set｜Porcelain", the title is "Tea Set" and the description is "Porcelain".
            // For "Tea Set｜", the trailing empty part is dropped, so getOrElse leaves the
            // description empty.
            val allTitle = item.title!!.split("｜".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            titleStr = allTitle.getOrElse(0) { "" }
            tvDes.text = allTitle.getOrElse(1) { "" }
        } else {
            titleStr = item.title!!
            tvDes.text = ""
        }

        tvTitle.text = titleStr
        // Both title rows get the same text, and the visibility logic below decides which row is
        // shown.
        tvTitle_2.text = titleStr

        if (!TextUtils.isEmpty(item.flag_name)) {
            val wordWith = titleStr

            // The measured width of title plus tag is compared with the screen width minus 160dp.
            // At 1080px and density 3 the limit is 600px, so a 650px result moves the tag to the
            // second row.
            if (tvTitle.paint.measureText(wordWith + item.flag_name) > ViewUtils.getScreenWidth(tvTitle.context) - 160f.dp2px()) {
                llTitle_1.visibility = View.GONE
                llTitle_2.visibility = View.VISIBLE
                tvTag_2.visibility = View.VISIBLE
                tvTag_2.text = item.flag_name
            } else {
                llTitle_2.visibility = View.GONE
                llTitle_1.visibility = View.VISIBLE
                tvTag_1.visibility = View.VISIBLE
                tvTag_1.text = item.flag_name
            }
        } else {
            // Without a tag, the second title row is shown with its tag hidden.
            llTitle_1.visibility = View.GONE
            llTitle_2.visibility = View.VISIBLE
            tvTag_2.visibility = View.GONE

        }
        tvPrice.text = String.format("¥ %s", item.base_price)

        // The VIP badge and VIP price appear only when open_vip_price is true and vip_price is
        // non-null.
        if (item.open_vip_price && item.vip_price != null) {
            vip.visibility = View.VISIBLE
            tvVipPrice.visibility = View.VISIBLE
            tvVipPrice.text = String.format("¥ %s", item.vip_price)
        } else {
            vip.visibility = View.GONE
            tvVipPrice.visibility = View.GONE
        }

        holder.itemView.setOnAvoidMultipleClickListener {
            goDetail(item, ivPhoto)
        }
        holder.getView<TextView>(R.id.btn_look_detail).setOnAvoidMultipleClickListener {
            goDetail(item, ivPhoto)
        }
    }

    /**
     * The source key is stored in AppConfig before the detail screen starts. It is skipped when a
     * non-empty buy_url sends the user to the browser instead.
     */
    private fun goDetail(data: Product, ivPhoto: ImageView) {
        if (!TextUtils.isEmpty(data.buy_url)) {
            BrowserActivity.comeOnBaby(ivPhoto.context, "Nice服务", data.buy_url)
        } else {
            AppConfig.getInstance().put("goods_detail_source", "category_goods")
            GoodsDetailActivity.comeOnBaby(ivPhoto.context, data.id)
        }
    }
}
