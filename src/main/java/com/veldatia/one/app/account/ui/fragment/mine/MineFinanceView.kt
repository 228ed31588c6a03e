/*
 * Shows the shop's wallet balance and coupon count, and routes taps on them. setData stores the
 * latest info, which the balance tap handler reads later, so tapping the balance before any
 * setData call does nothing. The coupon tap needs no data. Both handlers run
 * clickPermissionValidation before navigating.
 */
package com.veldatia.one.app.account.ui.fragment.mine

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.model.shop.ShopFinanceInfo
import kotlinx.android.synthetic.main.view_mine_finance.view.*

class MineFinanceView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Holds the last value passed to setData. It is null until then, or when null is passed.
    private var info: ShopFinanceInfo? = null

    // The layout is inflated first because the synthetic view references resolve against its
    // children.
    init {
        inflate(context, R.layout.view_mine_finance, this)
        vmf_balance_container.setOnClickListener {
            info?.wallet?.let {
                if (it.success) {
                    // Validation runs only when a URL exists. A null URL or a failed validation
                    // leaves the tap silent, with no toast.
                    it.url?.takeIf { clickPermissionValidation() }?.let {
                        BrowserActivity.comeOnBaby(context, "我的账户", it)
                    }
                } else {
                    BHToastUtil.show("暂未开放，敬请期待！")
                }
            }
        }
        vmf_coupon_container.setOnClickListener {
            if (clickPermissionValidation()) {
                AccountRouter.toCouponActivity()
                SensorsUtils.toMyCoupon(context)
            }
        }
    }

    fun setData(info: ShopFinanceInfo?) {
        this.info = info
        info?.let {
            val wallet = it.wallet

            // A null wallet, null amount or blank amount all show "--", so an amount of "  "
            // becomes "--".
            vmf_tv_balance_count.text = wallet?.amount?.takeIf { !it.isNullOrBlank() } ?: "--"

            // The count is converted with toString, with no "--" fallback, unlike the balance.
            vmf_tv_coupon_count.text = it.coupon_count.toString()
        } ?: run {
            vmf_tv_balance_count.text = "--"
            vmf_tv_coupon_count.text = "--"
        }
    }
}
