/*
 * Fills the shopping-cart screen's widgets from one ShopCartResp. Each setter takes the response
 * plus the views it owns and sets their visibility, text or adapter data, so the activity can call
 * them independently after each cart load. Promotions in full_promotion are split by type string
 * into reduction, gift and trade-up sections. Checkout, deletion and coupon choice report back
 * through callbacks or start the order screen. The adapters that the list setters fill are
 * attached to their RecyclerViews only by initRecyclerView2.
 */
package com.veldatia.one.app.shop.helper

import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.app.order.ui.activity.ShopCartActivity
import com.veldatia.one.app.order.ui.view.ShopCartRedeemView
import com.veldatia.one.app.shop.ui.adapter.ShopCartFullGiftAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCartGiftAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCartGoodsAdapter
import com.veldatia.one.app.shop.ui.adapter.ShopCartInvalidCommodityAdapter
import com.veldatia.one.ui.fragment.CouponSelectFragment
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.account.app_view_binding_phone_number
import com.belnofen.common_library.account.clickPermissionValidationV3
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.veldatia.one.model.CartGoodsBean
import com.belnofen.common_library.model.shop.Coupon
import com.belnofen.common_library.model.shop.Showcase
import com.belnofen.common_library.model.shop.shop_cart.ShopCartResp
import com.belnofen.common_library.utils.ListUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * Declares no fields of its own, so every method works only on its arguments; the banner click
 * handler uses the mActivity inherited from BaseHelper.
 */
class ShopCartHelper(activity: BaseActivity) : BaseHelper(activity) {

    /**
     * When the flag is true, the edit item reads 编辑 and the bottom button becomes the checkout
     * button 结算; when it is false, they read 完成 and the delete button 删除. A null menu skips the
     * title change, but the button is still switched.
     */
    fun clickMenuButton(isShopCartIsEdit: Boolean, mMenu: Menu?, btn_shop_cart_account: Button) {
        if (isShopCartIsEdit) {
            mMenu?.findItem(R.id.action_edit)?.let {
                it.title = "编辑"
            }
            btn_shop_cart_account.setBackgroundResource(R.drawable.bg_cart_pay)
            btn_shop_cart_account.text = "结算"
        } else {
            mMenu?.findItem(R.id.action_edit)?.let {
                it.title = "完成"
            }
            btn_shop_cart_account.setBackgroundResource(R.drawable.bg_cart_delete_bt)
            btn_shop_cart_account.text = "删除"
        }
    }

    /**
     * Shows the banner only when the list has items. Indicator, radius, animation and size are set
     * from the first showcase alone.
     */
    fun setTopBanner(list: List<Showcase>?, banner_shop_cart_top: CommonBanner) {
        if (ListUtil.isEmpty(list)) {
            banner_shop_cart_top.visibility = View.GONE
            return
        }
        banner_shop_cart_top.visibility = View.VISIBLE
        list?.getOrNull(0)?.let {
            banner_shop_cart_top.setShowIndicator(false)
            banner_shop_cart_top.setRadius(0)
            banner_shop_cart_top.setChangeAnimation(false)
            // If the first item's width or height is zero, the fixed 376 by 35 size is used
            // instead. For example, width 750 with height 0 gives 376 by 35.
            if (it.default_photo_width == 0 || it.default_photo_height == 0) {
                banner_shop_cart_top.setBannerHeight(376, 35)
            } else {
                banner_shop_cart_top.setBannerHeight(it.default_photo_width, it.default_photo_height)
            }
        }
        banner_shop_cart_top.setData(list)
        // The handler indexes the same list that was passed to setData, so a click position maps
        // to the showcase shown there. It does nothing when the helper's activity is null.
        banner_shop_cart_top.bannerView.setOnBannerListener { position ->
                mActivity?.let { activity ->
                    ShopUtils.handleExhibit(activity,list?.get(position))
                }
            }
    }

    fun setCarriageInfo(mCartData: ShopCartResp?, rl_shop_cart_postage_tip: RelativeLayout, tv_postage_tip: TextView, tv_go_shop: TextView) {
        try {
            val total = mCartData?.total_price
            if (ListUtil.isEmpty(mCartData?.list) || TextUtils.isEmpty(mCartData?.total_price)) {
                rl_shop_cart_postage_tip.visibility = View.GONE
                return
            }
            rl_shop_cart_postage_tip.visibility = View.VISIBLE
            val price = total?.toDouble() ?: 0.0
            // A null free_shipping_price counts as 0, so any positive total then reaches the 已免邮
            // branch.
            val targetPrice = mCartData?.free_shipping_price ?: 0
            // 当前没有符合商品
            if (price == 0.0) {
                tv_postage_tip.text = "满${targetPrice}元免邮"
                tv_go_shop.visibility = View.VISIBLE
            } else if (!(price < targetPrice)) { // 已满足包邮条件
                tv_postage_tip.text = "已免邮"
                tv_go_shop.visibility = View.GONE
            } else {
                try {
                    // Works in cents, then converts back with half-up rounding to two places.
                    // Target 99 and total 58.5 give 9900 - 5850 = 4050, which is shown as 40.5.
                    val result = targetPrice * 100.00 - price * 100.00
                    val result2 = java.math.BigDecimal(result / 100.00).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toDouble() //用于展示

                    val resultStr = "满${targetPrice}元免邮，还差${result2}元"
                    // The highlighted span runs from just after 差 up to the last 元, so only the
                    // missing amount is coloured: 40.5 in 满99元免邮，还差40.5元.
                    val start = resultStr.indexOf("差") + 1
                    var end = resultStr.lastIndexOf("元")
                    // This guard keeps setSpan from receiving an end before its start when the
                    // last 元 does not come after 差.
                    if (end < start) {
                        end = resultStr.length
                    }
                    val postageTipSpannable = SpannableString(resultStr)
                    val color = Color.parseColor("#FF6C65")
                    postageTipSpannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tv_postage_tip.text = postageTipSpannable
                    tv_go_shop.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 满减
     */
    fun setFullReduction(mCartData: ShopCartResp?, ll_shop_cart_full_reduction: LinearLayout, tv_full_reduction: TextView, block: (action: String) -> Unit) {
        // Only the first DiscountPromotion is shown. Its action is handed to block, and block is
        // not called when the row is hidden.
        val list = mCartData?.full_promotion?.filter { it.type == "DiscountPromotion" }
        if (ListUtil.isEmpty(list) || list?.getOrNull(0) == null) {
            ll_shop_cart_full_reduction.visibility = View.GONE
        } else {
            ll_shop_cart_full_reduction.visibility = View.VISIBLE
            list?.getOrNull(0)?.let {
                tv_full_reduction.text = it.title
                block(it.action)
            }
        }
    }

    /**
     * 满赠
     */
    fun setFullGift(mCartData: ShopCartResp?, mFullGiftAdapter: ShopCartFullGiftAdapter?) {
        // This section has no visibility toggle here. A missing or empty PresentPromotion list
        // clears the adapter with an empty list instead of leaving old rows.
        val list = mCartData?.full_promotion?.filter { it.type == "PresentPromotion" }
        if (ListUtil.isEmpty(list)) {
            mFullGiftAdapter?.setData(emptyList())
        } else {
            mFullGiftAdapter?.setData(list)
        }
    }

    /**
     * A null response leaves the gift section untouched. Otherwise the section is hidden when
     * gift_list is empty, and the replace-gift link appears only when can_apply_member_promotion
     * is true.
     */
    fun setGiftList(mCartData: ShopCartResp?, ll_shop_cart_gift_list: LinearLayout, mGiftAdapter: ShopCartGiftAdapter?, tvReplaceGift: TextView) {
        mCartData?.let {
            if (ListUtil.isEmpty(it.gift_list)) {
                ll_shop_cart_gift_list.visibility = View.GONE
            } else {
                ll_shop_cart_gift_list.visibility = View.VISIBLE
                mGiftAdapter?.setData(it.gift_list)
                if (it.can_apply_member_promotion) {
                    tvReplaceGift.visibility = View.VISIBLE
                } else {
                    tvReplaceGift.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Switches between the goods list and the empty-cart placeholder. When the list is empty, the
     * adapter keeps its previous data and is only hidden.
     */
    fun setGoodsList(mCartData: ShopCartResp?, rv_shop_cart_commodity: RecyclerView, mGoodsAdapter: ShopCartGoodsAdapter?, llShopCartEmpty: FrameLayout) {
        if (ListUtil.isEmpty(mCartData?.list)) {
            rv_shop_cart_commodity.visibility = View.GONE
            llShopCartEmpty.visibility = View.VISIBLE
        } else {
            rv_shop_cart_commodity.visibility = View.VISIBLE
            llShopCartEmpty.visibility = View.GONE
            mGoodsAdapter?.setData(mCartData?.list)
        }
    }

    fun setInvalidList(mCartData: ShopCartResp?, ll_shop_cart_invalid_list: LinearLayout, tv_invalid_list: TextView, mGoodsInvalidAdapter: ShopCartInvalidCommodityAdapter?) {
        if (ListUtil.isEmpty(mCartData?.unsale_list)) {
            ll_shop_cart_invalid_list.visibility = View.GONE
        } else {
            ll_shop_cart_invalid_list.visibility = View.VISIBLE
            // The label is built from the unsold count; for example, three entries give 失效商品3件.
            tv_invalid_list.text = "失效商品" + mCartData?.unsale_list?.size + '件'
            mGoodsInvalidAdapter?.setData(mCartData?.unsale_list)
        }
    }

    /**
     * 设置优惠卷
     */
    fun setCouponView(context: ShopCartActivity, mCartData: ShopCartResp?, rl_shop_cart_coupon: RelativeLayout, tv_shop_cart_coupon: TextView, block: (mCouponId: Int) -> Unit) {
        // The coupon row is visible only when coupons exist and the activity's isShopCartIsEdit
        // flag is true. The used coupon's label and callback are still applied while the row is
        // hidden.
        if (ListUtil.isEmpty(mCartData?.coupons)) {
            rl_shop_cart_coupon.visibility = View.GONE
        } else {
            if (context.isShopCartIsEdit) {
                rl_shop_cart_coupon.visibility = View.VISIBLE
            } else {
                rl_shop_cart_coupon.visibility = View.GONE
            }
            mCartData?.used_coupon?.let {
                // An amount of zero reads 不使用优惠券; otherwise the amount gets a minus prefix, so
                // 10.0 shows - ￥10.0. block receives the coupon id only when it is non-zero.
                if (it.amount == 0.0f) {
                    tv_shop_cart_coupon.text = "不使用优惠券"
                } else {
                    tv_shop_cart_coupon.text = "- ￥${it.amount}"
                }
                if (it.id != 0) {
                    block(it.id)
                }
            }
        }
    }

    /**
     * 设置底部view
     */
    fun setBottomView(mCartData: ShopCartResp?, rl_shop_cart_bottom: RelativeLayout, tv_price_all_value: TextView, tv_shop_cart_bonus: TextView) {
        // The bottom bar follows the goods list. Within it, the total and bonus texts each hide on
        // their own when blank.
        if (ListUtil.isEmpty(mCartData?.list)) {
            rl_shop_cart_bottom.visibility = View.GONE
        } else {
            rl_shop_cart_bottom.visibility = View.VISIBLE
            if (TextUtils.isEmpty(mCartData?.total_price)) {
                tv_price_all_value.visibility = View.GONE
            } else {
                tv_price_all_value.visibility = View.VISIBLE
                tv_price_all_value.text = mCartData?.total_price
            }
            if (TextUtils.isEmpty(mCartData?.bonus_info)) {
                tv_shop_cart_bonus.visibility = View.GONE
            } else {
                tv_shop_cart_bonus.visibility = View.VISIBLE
                tv_shop_cart_bonus.text = mCartData?.bonus_info
            }
        }
    }

    /**
     * Returns true when every goods item in every shop group is checked. It also returns true for
     * a null response or for groups with no items. The loops stop at the first unchecked item.
     */
    fun getFullCheck(mCartData: ShopCartResp?): Boolean {
        var fullCheck = true
        val isCheckList = mCartData?.list ?: return fullCheck
        for (shopView in isCheckList) {
            for (scGoodsBean in shopView.goods_items) {
                if (!scGoodsBean.checked) {
                    fullCheck = false
                    break
                }
            }
            if (!fullCheck) {
                break
            }
        }
        return fullCheck
    }

    fun setRedeemView(mCartData: ShopCartResp?, view: ShopCartRedeemView) {
        // Passes the first TradeUpPromotion, or null when there is none, so the redeem view is
        // always updated.
        val list = mCartData?.full_promotion?.filter { it.type == "TradeUpPromotion" }
        view.setData(if (ListUtil.isEmpty(list)) null else list?.getOrNull(0))
    }

    /**
     * Does nothing when there are no coupons. Each coupon's isChecked is overwritten to match
     * couponId, which changes the Coupon objects held by the response itself. A synthetic 不使用优惠券
     * entry with id -1 is then appended and checked when couponId is -1, so that choice always
     * appears last.
     */
    fun showCouponDialog(mCartData: ShopCartResp?, couponId: Int, fm: FragmentManager, block: (selected: Coupon, reselect: Boolean) -> Unit) {
        if (!ListUtil.isEmpty(mCartData?.coupons)) {
            val couponListTemp = arrayListOf<Coupon>()
            couponListTemp.clear()
            mCartData?.coupons?.run {
                forEach {
                    it.isChecked = (it.id == couponId)
                    couponListTemp.add(it)
                }
            }
            val coupon = Coupon("不使用优惠券", -1)
            coupon.isChecked = (couponId == -1)
            couponListTemp.add(coupon)
            val couponSelectFragment = CouponSelectFragment.newInstance(couponListTemp)
            couponSelectFragment.show(fm, "CouponFragment")
            // The listener is attached after show(). block receives the chosen coupon and the
            // reselect flag exactly as the fragment reports them.
            couponSelectFragment.setOnSelectListener(object : CouponSelectFragment.OnSelectListener {
                override fun onSelect(selected: Coupon, reselect: Boolean) {
                    block(selected,reselect)
                }
            })
        }

    }

    /**
     * Gives each of the four lists a vertical LinearLayoutManager whose canScrollVertically
     * returns false, so none of them scrolls on its own. It then attaches the gift, invalid, goods
     * and full-gift adapters that the setters above fill.
     */
    fun initRecyclerView2(shopCartActivity: ShopCartActivity,
                          rv_shop_cart_gift: RecyclerView, mGiftAdapter: ShopCartGiftAdapter?,
                          rv_shop_cart_invalid_list: RecyclerView, mGoodsInvalidAdapter: ShopCartInvalidCommodityAdapter?,
                          rv_shop_cart_commodity: RecyclerView, mGoodsAdapter: ShopCartGoodsAdapter?,
                          rvShopCartFullGift: RecyclerView, mFullGiftAdapter: ShopCartFullGiftAdapter?) {
        rv_shop_cart_gift.layoutManager = object : LinearLayoutManager(shopCartActivity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false//禁止RecyclerView滑动
            }
        }
        rv_shop_cart_gift.adapter = mGiftAdapter

        rv_shop_cart_invalid_list.layoutManager = object : LinearLayoutManager(shopCartActivity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false//禁止RecyclerView滑动
        }
        rv_shop_cart_invalid_list.adapter = mGoodsInvalidAdapter

        rv_shop_cart_commodity.layoutManager = object : LinearLayoutManager(shopCartActivity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false //禁止RecyclerView滑动
        }
        rv_shop_cart_commodity.adapter = mGoodsAdapter

        rvShopCartFullGift.layoutManager = object : LinearLayoutManager(shopCartActivity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false //禁止RecyclerView滑动
            }
        }
        rvShopCartFullGift.adapter = mFullGiftAdapter

    }

    /**
     * Calls app_view_binding_phone_number with settle_accounts. Then, only if
     * clickPermissionValidationV3 returns true, it collects every checked goods item across all
     * shop groups. With no selection it shows a toast. Otherwise it logs an analytics click and
     * starts the order screen with the items, the total, the coupon id and used_benefit_id.
     */
    fun btnGetOrder(shopCartActivity: ShopCartActivity, mCartData: ShopCartResp?, mCouponId: Int) {
        app_view_binding_phone_number("settle_accounts")
        if (clickPermissionValidationV3()) {
            val data = arrayListOf<CartGoodsBean>()
            for (shopView in mCartData?.list ?: emptyList()) {
                for (scGoodsBean in shopView.goods_items) {
                    if (scGoodsBean.checked) {
                        data.add(scGoodsBean)
                    }
                }
            }
            if (ListUtil.isEmpty(data)) {
                BHToastUtil.show("请选择要购买的商品")
            } else {
                // A null total_price shows 数据异常 and stops. Past this check, mCartData is known to
                // be non-null, which allows the plain member access in the start call.
                if (mCartData?.total_price == null) {
                    BHToastUtil.show("数据异常")
                    return
                }
                SensorsUtils.app_click_shop_clickAccount()
                NewOrderEditActivityUtils.start(shopCartActivity, data, mCartData.total_price,
                        mCouponId, mCartData.used_benefit_id)
            }
        }
    }

    /**
     * An empty id list only shows a toast. Otherwise a confirmation dialog opens; block runs on 确定
     * before the click is reported to SensorsDataAutoTrackHelper, and 不了 just dismisses the dialog
     * without calling block.
     */
    fun btnDelete(shopCartActivity: ShopCartActivity, deleteIdList: List<Int>, block: () -> Unit) {
        if (ListUtil.isEmpty(deleteIdList)) {
            BHToastUtil.show("请选择要删除的商品")
        } else {
            AlertDialog.Builder(shopCartActivity)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        block()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("不了", null)
                    .show()
        }
    }


}
