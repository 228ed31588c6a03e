/*
 * Binds a RedeemGoods item into a list row showing its thumbnail with 6dp rounded corners, its
 * title, its price and a struck-through market price. The add icon's image and click behaviour
 * follow can_check: an eligible item is passed to addRedeemListener, while an ineligible one
 * produces a null callback plus a toast. Tapping anywhere else on the row opens the goods detail
 * page for data.id.
 */
package com.veldatia.one.app.order.ui.adapter

import android.annotation.SuppressLint
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.shop_cart.RedeemGoods
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.scwang.smartrefresh.layout.util.DensityUtil
import me.drakeet.multitype.ItemViewBinder

/**
 * 可换购商品adapter-vb
 */
class RedeemGoodsCanSelectVb(val addRedeemListener: ((RedeemGoods?) -> Unit)? = null) :
    ItemViewBinder<RedeemGoods, SimpleRcvViewHolder>() {

    private val TAG = RedeemGoodsCanSelectVb::class.java.simpleName


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_redeem_goods_can_select,
                parent,
                false
            )
        )
    }

    /**
     * Listeners are attached again on every bind, so a recycled holder always acts on the item it
     * currently shows and not on an earlier one.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: RedeemGoods) {
        // Captured at bind time and used by the click handler, so a change to can_check only takes
        // effect after the item is bound again.
        val checked = data.can_check//是否可以换购
        val goodsCanSelectContainer =
            holder.getView<ConstraintLayout>(R.id.cl_redeem_can_select_root)
        val addRedeemGoods = holder.getView<ImageView>(R.id.iv_redeem_can_select_add)
        val goodsTitle = holder.getView<TextView>(R.id.tv_redeem_can_select_info)
        val goodsIcon = holder.getView<ImageView>(R.id.iv_redeem_can_select)
        val goodsPrice = holder.getView<TextView>(R.id.tv_redeem_can_select_price)
        val goodsMarketPrice = holder.getView<TextView>(R.id.tv_redeem_can_select_market_price)
        goodsMarketPrice.text = getMarketPrice(data.market_price)
        goodsPrice.text = "￥" + data.base_price
        goodsTitle.text = data.title
        addRedeemGoods.setImageResource(getAddViewRes(checked))
        ImageLoaderProxy.loadRoundedCorners(
            goodsIcon.context,
            data.thumb_p,
            DensityUtil.dp2px(6f),
            goodsIcon
        )
        // The listener also hears about failures: it receives null and then the toast is shown, so
        // anything passed in must accept a null item.
        addRedeemGoods.setOnAvoidMultipleClickListener {
            //添加可换购商品
            if (checked) {
                addRedeemListener?.invoke(data)
            } else {
                //无法满足换购条件
                addRedeemListener?.invoke(null)
                BHToastUtil.show("不满足换购条件")
            }
        }
        goodsCanSelectContainer.setOnAvoidMultipleClickListener {
            //商品详情
            GoodsDetailActivity.comeOnBaby(it.context, data.id)
        }
    }

    /**
     * The strikethrough covers the whole text including the currency sign, so a market_price of
     * "99" shows as a crossed-out "￥99".
     */
    private fun getMarketPrice(originPrice: String): Spanned =
        Spanny()
            .append("￥$originPrice", StrikethroughSpan())

    /**
     * Chooses the enabled or disabled icon for the add button from can_check.
     */
    @DrawableRes
    private fun getAddViewRes(checked: Boolean): Int {
        return if (checked) {
            R.drawable.ic_redeem_add
        } else {
            R.drawable.ic_redeem_cannot_add
        }
    }
}
