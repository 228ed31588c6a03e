/*
 * Plain RecyclerView adapter over a fixed list of newbie goods. Each item is a card with a tag,
 * short name, base price, struck-through market price and rounded photo. The card width and image
 * height are computed once, when the adapter is built, from the screen width and the list size.
 * Every bind then applies those same sizes. A tap first stores "new_client" under
 * goods_detail_source in AppConfig, then opens GoodsDetailActivity for that goods id.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.belnofen.common_library.utils.ViewUtils

class ShopNewUserProductAdapter(
    val context: Context,
    val list: List<ShopEntriesBean.NewbieListGoodsBean>
) :
    RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Both sizes start at a third of the screen width minus 75 dp. init settles their final
     * values.
     */
    private var itemWidth = (ViewUtils.getScreenWidth(context) - dp2px(75f)) / 3
    private var imgHeight = (ViewUtils.getScreenWidth(context) - dp2px(75f)) / 3
    /**
     * A list of three or fewer items keeps the wider card, while a longer list takes 96 dp off
     * instead. Either way the image ends up 10 dp shorter than the card is wide. At 1080 px and
     * density 3, three items give 285 px cards with 255 px images. Five items give (1080 − 288) /
     * 3 = 264 px cards with 234 px images.
     */
    init {
        if (list.size <= 3) {
            imgHeight = itemWidth
        } else {
            itemWidth = (ViewUtils.getScreenWidth(context) - dp2px(96f)) / 3
        }
        imgHeight = itemWidth - dp2px(10f)
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_shop_new_user_product, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {

        // Every card gets the same width and image height from init, whatever its position.
        holder?.getView<ConstraintLayout>(R.id.cl_product)?.layoutParams?.width = itemWidth

        holder?.getView<ImageView>(R.id.img_goods_detail)?.layoutParams?.height = imgHeight

        list[position]?.also {
            // A null or empty tag hides the label. Both branches set the visibility so that
            // recycled holders do not keep the previous item's state.
            if (TextUtils.isEmpty(it.tag)) {
                holder?.getView<TextView>(R.id.tv_goods_tag)?.visibility = View.GONE
            } else {
                holder?.getView<TextView>(R.id.tv_goods_tag)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.tv_goods_tag)?.setNoEmptyText(it.tag)
            }
            holder?.getView<TextView>(R.id.tv_goods_short_name)?.setNoEmptyText(it.short_name)
            holder?.getView<TextView>(R.id.tv_goods_base_price)?.setNoEmptyText(it.base_price)
            // A missing market price hides the field. Otherwise it is shown with a ¥ prefix, and
            // the flags set next draw it struck through and anti-aliased.
            if (TextUtils.isEmpty(it.market_price)) {
                holder?.getView<TextView>(R.id.tv_goods_market_price)?.visibility = View.GONE
            } else {
                holder?.getView<TextView>(R.id.tv_goods_market_price)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.tv_goods_market_price)
                    ?.setNoEmptyText("¥${it.market_price}")
            }
            // 删除线
            holder?.getView<TextView>(R.id.tv_goods_market_price)?.paint?.flags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // A fixed "/format/webp" suffix is appended to big_photo_url before loading.
            ImageLoaderProxy.loadRounded(
                context, it.big_photo_url + "/format/webp", 4,
                R.drawable.img_store_placeholder, holder?.getView<ImageView>(R.id.img_goods_detail)
            )

            holder?.itemView?.setOnAvoidMultipleClickListener { _ ->
                AppConfig.getInstance().put("goods_detail_source", "new_client")
                GoodsDetailActivity.comeOnBaby(holder.itemView.context, it.id)
            }
        }
    }

}
