/*
 * Binds live-room coupons into rows with a status label and passes a tap on a row's container to
 * the listener, unless the coupon is finished. The coupon is set both as the binding's data and as
 * the container's tag, and onClick reads it back from the tag.
 */
package com.veldatia.one.app.live.ui.adapter

import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.get
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveShopCartCoupon
import com.veldatia.one.databinding.ItemLiveShopCartProductCouponsBinding
import com.belnofen.common_library.base.BaseItemViewBinder

class LiveShopCartProductCouponAdapter(val listener: ((LiveShopCartCoupon) -> Unit)) : BaseItemViewBinder<ItemLiveShopCartProductCouponsBinding, LiveShopCartCoupon>() {
    override fun getLayoutId(): Int {
        return R.layout.item_live_shop_cart_product_coupons
    }

    override fun bindData(binding: ItemLiveShopCartProductCouponsBinding, data: LiveShopCartCoupon, pos: Int) {
        binding.data = data
        binding.click = this@LiveShopCartProductCouponAdapter
        binding.layoutContainer.tag = data
        // Only the three listed statuses set tvStatus. A null status, or any other status, leaves
        // whatever text the recycled row already had.
        when (data?.status) {
            "initial" -> binding.tvStatus.text = R.string.live_coupons_status_received.get()
            "received" -> binding.tvStatus.text = R.string.live_coupons_status_initial.get()
            "finish" -> binding.tvStatus.text = R.string.live_coupons_status_finish.get()
        }
    }

    override fun onClick(v: View?) {
        // Clicks on views that fail isValid() are dropped before the tag is read.
        if (!v.isValid()) {
            return
        }
        (v?.tag as? LiveShopCartCoupon)?.let { data ->
            when {
                v?.id == R.id.layout_container -> {
                    // A finished coupon shows a toast instead of calling the listener, so the
                    // listener only ever receives coupons that are not finished.
                    if (data?.status == "finish") {
                        BHToastUtil.show("已领完，请下次再来领取")
                    } else {
                        listener(data)
                    }
                }

                else -> {

                }
            }
        }
    }
}
