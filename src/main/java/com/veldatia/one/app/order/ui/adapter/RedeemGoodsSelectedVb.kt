/*
 * Fills one shopping-cart row for a selected redeem gift from a ScGiftBean, as a multitype item
 * binder that inflates the row and then binds it. Each bind sets the quantity, a struck-through
 * market price, the base price, the title and a rounded thumbnail. It also re-attaches both
 * listeners, so each listener captures the bean now shown in the recycled row. A long press opens
 * a confirmation dialog whose positive button hands the bean to the optional delete callback. A
 * plain click opens the goods detail screen for the bean's goods_id.
 */
package com.veldatia.one.app.order.ui.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.belnofen.common_library.model.shop.shop_cart.ScGiftBean
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.drakeet.multitype.ItemViewBinder

/**
 * The delete callback may be null; then confirming the dialog removes nothing, but the dialog
 * still closes and the tracking call still runs.
 */
class RedeemGoodsSelectedVb(val deleteListener: ((ScGiftBean) -> Unit)? = null) :
    ItemViewBinder<ScGiftBean, SimpleRcvViewHolder>() {
    private val TAG = RedeemGoodsSelectedVb::class.java.simpleName
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        // The row is inflated with attachToRoot false because the RecyclerView adds the view
        // itself, while parent still supplies the layout params.
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_shop_cart_selected_redeem, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: ScGiftBean) {
        var root = holder.getView<ConstraintLayout>(R.id.shop_cart_selected_redeem_root)
        var img = holder.getView<ImageView>(R.id.img_shop_cart_selected_redeem_detail)
        var title = holder.getView<TextView>(R.id.tv_shop_cart_selected_redeem_title)
        var price = holder.getView<TextView>(R.id.tv_shop_cart_selected_redeem_price)
        var marketPrice = holder.getView<TextView>(R.id.tv_shop_cart_selected_redeem_market_price)
        var count = holder.getView<TextView>(R.id.tv_shop_cart_selected_redeem_count)
        // The quantity is shown with an "x" prefix, so a quantity of 2 reads "x2".
        count.text = "x${data.quantity}"
        marketPrice.text = getMarketPrice(data.market_price)
        price.text = "￥${data.base_price}"
        title.text = data.title
        // The 6dp corner radius is converted to pixels for the current screen, so a density of 2
        // gives 12px.
        ImageLoaderProxy.loadRoundedCorners(img.context, data.thumb_p, DensityUtil.dp2px(6f), img)
        // Long press asks for confirmation before removing the item
        root.setOnLongClickListener {
            AlertDialog.Builder(it.context).setMessage("确定要删除吗？")
                .setPositiveButton("确定") { dialog, which ->
                    deleteListener?.invoke(data)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }.setNegativeButton("不了", null).show()
            // Returning true consumes the long press, so Android does not also deliver the
            // ordinary click and the detail screen is not opened.
            true
        }
        root.setOnAvoidMultipleClickListener {
            GoodsDetailActivity.comeOnBaby(it.context, data.goods_id)
        }

    }
    /**
     * The strikethrough span covers the whole appended text, currency sign included; "99" becomes
     * "￥99" with a line through every character.
     */
    private fun getMarketPrice(originPrice: String): Spanned {
        return Spanny().append(
            "￥$originPrice",
            StrikethroughSpan()
        )
    }
}
