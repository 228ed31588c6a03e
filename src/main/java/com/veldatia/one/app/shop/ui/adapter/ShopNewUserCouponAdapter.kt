/*
 * Binds one new-user coupon item in a multitype list. onCreateViewHolder inflates the coupon
 * layout. onBindViewHolder sizes the card to a quarter of the screen width that is left after 110
 * dp is taken off, picks the amount text from the coupon's purpose and shows the spending
 * threshold. A tap on any coupon calls the shared listener with no item data.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.helper.ShopNewUserCouponClickListener
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * Description : 商店，新人券多类型适配器
 */
class ShopNewUserCouponAdapter(val listener: ShopNewUserCouponClickListener) :
    ItemViewBinder<ShopEntriesBean.CouponProtosBean, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_shop_new_user_coupon,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ShopEntriesBean.CouponProtosBean) {
        val itemView = holder.itemView
        // 根据屏幕宽度设置优惠券的大小
        val couponWidth = (ViewUtils.getScreenWidth(itemView.context) - dp2px(110f)) / 4
        // 设置优惠券宽度
        val clCoupon = holder.getView<ConstraintLayout>(R.id.cl_coupon)
        // Example: a 1080 px screen at density 3 gives (1080 − 330) / 4 = 187 px. Integer division
        // drops the remainder.
        clCoupon.layoutParams.width = couponWidth
        val couponAmountTv = holder.getView<TextView>(R.id.tv_coupon_amount)
        val couponUnitTv = holder.getView<TextView>(R.id.tv_coupon_unit)
        // A "discount" coupon shows its rate with a 折 suffix, and "free_shipping" shows fixed
        // text. Any other purpose, null included, shows the raw amount with the unit label
        // visible.
        when (item.purpose) {
            "discount" -> {
                // 折扣券
                couponUnitTv?.visibility = View.GONE
                couponAmountTv?.setNoEmptyText("${item.discount_rate}折")
            }
            "free_shipping" -> {
                // 免邮券
                couponUnitTv?.visibility = View.GONE
                couponAmountTv?.setNoEmptyText("免邮")
            }
            else -> {
                // Every branch sets the visibility because holders are recycled. Without this, a
                // row reused after a discount coupon would keep its unit label hidden.
                couponUnitTv?.visibility = View.VISIBLE
                couponAmountTv?.setNoEmptyText(item.amount)
            }
        }

        val couponDescTv = holder.getView<TextView>(R.id.tv_coupon_desc)
        // 优惠券使用条件
        couponDescTv?.setNoEmptyText("满¥${item.order_amount}使用")
        // onItemClick takes no argument, so the receiver handles every coupon the same way.
        itemView.setOnAvoidMultipleClickListener {
            listener.onItemClick()
        }
    }
}
