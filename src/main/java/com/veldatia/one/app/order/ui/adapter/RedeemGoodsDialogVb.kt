/*
 * Binds one RedeemGoods row inside the redeem dialog, showing the thumbnail, the "换购价" price, a
 * struck-through market price, the quantity with an "x" and the title. initCheck styles the
 * checkbox from can_check and is_checked and wires its container click. That click reports the
 * item and the box's current state to checkListener, or for items that can't be redeemed only
 * shows a toast. An ineligible item also shows its need_amount_dsec as a tip, and tapping the info
 * block hands the item to goodsInfoClickListener.
 */
package com.veldatia.one.app.order.ui.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binaryfork.spanny.Spanny
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.shop_cart.RedeemGoods
import com.scwang.smartrefresh.layout.util.DensityUtil
import me.drakeet.multitype.ItemViewBinder

/**
 * 换购弹窗商品rcv vb
 */
class RedeemGoodsDialogVb(
    val checkListener: ((RedeemGoods?, Boolean?) -> Unit)? = null,
    val goodsInfoClickListener: ((RedeemGoods?) -> Unit)? = null
) :
    ItemViewBinder<RedeemGoods, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_shop_redeem_dialog,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: RedeemGoods) {
        val goodsIcon = holder.getView<ImageView>(R.id.iv_redeem_dialog_goods)
        val redeemGoodsPrice = holder.getView<TextView>(R.id.tv_redeem_dialog_goods_price)
        val redeemGoodsMarketPrice = holder.getView<TextView>(R.id.tv_redeem_dialog_goods_market_price)
        val redeemGoodsCount = holder.getView<TextView>(R.id.tv_redeem_dialog_goods_count)
        val goodsTitle = holder.getView<TextView>(R.id.tv_redeem_dialog_goods_title)
        val unCheckTips = holder.getView<TextView>(R.id.tv_redeem_dialog_goods_tips)
        val goodsInfoContainer =
            holder.getView<LinearLayout>(R.id.ll_redeem_dialog_goods_info_container)
        ImageLoaderProxy.loadRoundedCorners(
            goodsIcon.context,
            data.thumb_p,
            DensityUtil.dp2px(6f),
            goodsIcon
        )
        redeemGoodsPrice.text = "换购价￥${data.base_price}"
        redeemGoodsMarketPrice.text = getMarketPrice(data.market_price)
        // The quantity gets an "x" prefix, so a quantity of 2 shows "x2".
        redeemGoodsCount.text = "x${data.quantity}"
        goodsTitle.text = data.title

        // can_check goes into the parameter named checked and is_checked goes into isChecked; keep
        // that mapping in mind when reading initCheck.
        initCheck(holder, data.can_check, data.is_checked, data)

        // Both branches set visibility and text, so a recycled row never keeps the tip of the item
        // it showed before.
        if (data.can_check) {
            unCheckTips.visibility = View.GONE
            unCheckTips.text = ""
        } else {
            unCheckTips.visibility = View.VISIBLE
            unCheckTips.text = data.need_amount_dsec
        }
        goodsInfoContainer.setOnClickListener {
            //跳转商品详情
            goodsInfoClickListener?.invoke(data)
        }
    }

    /**
     * An item that can't be checked is always shown unchecked with the disabled drawable, whatever
     * its is_checked says. For example, can_check false with is_checked true still renders an
     * empty box.
     */
    private fun initCheck(
        holder: SimpleRcvViewHolder,
        checked: Boolean,
        isChecked: Boolean,
        data: RedeemGoods?
    ) {
        val goodsSelect = holder.getView<CheckBox>(R.id.redeem_dialog_cb_goods)
        val checkBoxContainer =
            holder.getView<FrameLayout>(R.id.fl_redeem_dialog_goods_check)
        if (checked) {
            goodsSelect.background = ContextCompat.getDrawable(
                goodsSelect.context,
                R.drawable.bg_checkbox_redeem
            )
            goodsSelect.isChecked = isChecked
        } else {
            goodsSelect.background = ContextCompat.getDrawable(
                goodsSelect.context,
                R.drawable.ic_check_disable
            )
            goodsSelect.isChecked = false
        }
        // This handler doesn't change the box itself. It passes goodsSelect.isChecked as it
        // currently stands and leaves any update to the listener.
        checkBoxContainer.setOnAvoidMultipleClickListener {
            if (checked) {
                checkListener?.invoke(data, goodsSelect.isChecked)
            } else {
                BHToastUtil.show("不可换购")
            }
        }
    }

    /**
     * Uses the same strikethrough formatting as the other binder, so a market_price of "128"
     * renders as a crossed-out "￥128".
     */
    private fun getMarketPrice(marketPrice: String): Spanned =
        Spanny()
            .append("￥$marketPrice", StrikethroughSpan())
}
