/*
 * Fills the inflated goods detail layout from one Goods object and, separately, from a
 * HotSaleValueResp ranking. initData is the entry point: it sets prices through refreshPriceData,
 * the sold count and the discount and coupon rows itself, and hands the title, delivery source,
 * format, description and refund rows to a GoodsDetailViewHelper created at construction. Taps on
 * the format row go to the OnOpenGoodsFormatListener stored by setListener. The click handler
 * reads that field only when tapped, so setListener may be called before or after initData.
 */
package com.veldatia.one.app.shop.widgets

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.veldatia.boohee_shop.shop_cart.entity.HotSaleValueResp
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.shop.adapter.GoodsDetailCouponItemAdapter
import com.veldatia.one.app.shop.adapter.GoodsDetailDiscountItemAdapter
import com.veldatia.one.app.shop.helper.GoodsDetailViewHelper
import com.veldatia.one.app.shop.ui.fragment.DiscountCouponDialogFragment
import com.veldatia.one.utils.ShopUtils
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.model.shop.Goods
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.android.synthetic.main.layout_goods_detail_view.view.*

/**
 * 商品详情view
 */
class GoodsDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // Set in init and never cleared, so the ?. calls on it always run.
    private var mHelper: GoodsDetailViewHelper? = null
    private var mListener: OnOpenGoodsFormatListener? = null

    init {
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
        // views, which the synthetic view properties below look up.
        LayoutInflater.from(context).inflate(R.layout.layout_goods_detail_view, this, true)
        mHelper = GoodsDetailViewHelper()
    }

    fun initData(activity: FragmentActivity, mGoods: Goods?) {
        // A null goods leaves every row as the layout declared it, including the sold count and
        // the coupon banner.
        if (mGoods == null) {
            return
        }
        refreshPriceData(mGoods)

        //标题
        mHelper?.initGoodsTitle(mGoods, tv_good_title, tv_product_tag)
        tv_sale.text = "已售 ${ShopUtils.getQuantity(mGoods.total_quantity)}"

        mHelper?.initDeliverySource(mGoods, tv_house)

        initGoodsDiscountView(activity, mGoods)

        mHelper?.initFormat(mGoods, tv_select_right, view_format_tips)

        mHelper?.setGoodsDesc(mGoods, tv_description)

        mHelper?.initRefundInfo(mGoods, rl_service, activity)

        //商品规格点击事件
        view_format_tips?.setOnAvoidMultipleClickListener {
            // The format listener fires only when clickPermissionValidation() returns true;
            // otherwise the tap is dropped here.
            if (clickPermissionValidation()) {
                mListener?.onOpenGoodsFormat(tv_format, tv_select_right)
            }
        }
        // With no sale_info, the coupon banner's visibility is not touched at all.
        mGoods.sale_info?.let {
            try {
                // The banner shows only for newbie or member sales where buyable_quantity and
                // discount both parse as integers above zero. A non-numeric value makes parseInt
                // throw, and the catch turns that into a hidden banner.
                if ((it.sale_type == "newbie_sale" || it.sale_type == "member_sale") && Integer.parseInt(it.buyable_quantity) > 0
                    && Integer.parseInt(it.discount) > 0
                ) {
                    fl_coupon.visibility = View.VISIBLE
                    tv_coupon_price.text = it.discount.toString()
                    tv_coupon_title.text = it.title_img.toString()
                    tv_order_price.text = it.buyable_text.toString()

                    // Each left margin is a fixed fraction of the screen width minus 34dp. If that
                    // width is 1000 px, the price unit sits at 90 px, the coupon price at 145 px
                    // and the coupon text at 370 px.
                    val pricePriceParam = tv_price_unit.layoutParams as RelativeLayout.LayoutParams
                    pricePriceParam.leftMargin =
                        ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(34.0f)) * 0.09f).toInt()
                    tv_price_unit.layoutParams = pricePriceParam

                    val itemPriceParam = tv_coupon_price.layoutParams as RelativeLayout.LayoutParams
                    itemPriceParam.leftMargin =
                        ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(34.0f)) * 0.145f).toInt()
                    tv_coupon_price.layoutParams = itemPriceParam

                    val couponParam = ll_coup_text.layoutParams as RelativeLayout.LayoutParams
                    couponParam.leftMargin =
                        ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(34.0f)) * 0.37f).toInt()
                    ll_coup_text.layoutParams = couponParam
                    // Returning here skips the GONE below, and it ends initData, which has nothing
                    // after this block.
                    return
                }
                fl_coupon.visibility = View.GONE
            } catch (e: Exception) {
                fl_coupon.visibility = View.GONE
            }
        }
    }

    fun initHotSaleValueData(data: HotSaleValueResp) {
        // TextUtils.isEmpty is also true for null, so a missing label hides the whole ranking row.
        if (TextUtils.isEmpty(data.label_name)) {
            rl_rank.visibility = View.GONE
        } else {
            rl_rank.visibility = View.VISIBLE
            tv_hot_title.text = "入选「${data.label_name}」第"
            tv_rank.text = data.rank.toString()
            // Each call replaces the previous click listener, and a tap with an empty url does
            // nothing.
            rl_rank.setOnAvoidMultipleClickListener {
                if (!TextUtils.isEmpty(data.url)) {
                    WebActivity.start(context, data.url)
                }
            }
        }
    }

    /**
     *  特价商品不显示 vip预计，vip原价
     */
    fun refreshPriceData(mGoods: Goods?) {
        // Prices are set only when sale_info and its sale_type are both present; otherwise the
        // price views keep whatever they showed before.
        if (mGoods == null) {
            return
        } else if (mGoods.sale_info == null || mGoods.sale_info.sale_type == null) {
            return
        } else if ("flash_sale" != mGoods.sale_info?.sale_type) { //秒杀商品不显示 vip预计，vip原价
            mHelper?.setGoodsPrice(
                mGoods, tv_price, ll_vip_price, rl_not_vip_price,
                tv_vip_price
            )
            mHelper?.setMarketPrice(
                mGoods, tv_market_price, tv_vip_market_price
            )
        } else {
            // Flash sales hide both the VIP and non-VIP price blocks without going through the
            // helper.
            rl_not_vip_price.visibility = View.GONE
            ll_vip_price.visibility = View.GONE
        }
    }

    /**
     *    初始化优惠信息
     */
    private fun initGoodsDiscountView(activity: FragmentActivity, mGoods: Goods) {
        //优惠信息为空 且 没有优惠券
        if (ListUtil.isEmpty(mGoods.promotions) && mGoods.coupon_protos == null) {
            // The discount section stays as the layout declares when there are no promotions and
            // coupon_protos is null. A non-null coupon_protos shows the section even if its coupon
            // row then stays hidden.
            return
        } else {
            ll_goods_discount.visibility = View.VISIBLE
            initCouponView(mGoods, activity)
            if (!ListUtil.isEmpty(mGoods.promotions)) {
                rv_goods_discount.adapter =
                    GoodsDetailDiscountItemAdapter(activity, mGoods.promotions)
            }
        }
    }

    /**
     *   优惠券信息
     */
    private fun initCouponView(mGoods: Goods, activity: FragmentActivity) {
        // The coupon row and its click handler appear only when coupon_protos has a non-empty
        // action list. The tag list is optional and fills the recycler only when it is non-empty.
        mGoods.coupon_protos?.let {
            if (!ListUtil.isEmpty(it.action)) {
                ll_goods_coupon.visibility = View.VISIBLE
                if (!ListUtil.isEmpty(it.tags)) {
                    rv_goods_coupon.adapter =
                        GoodsDetailCouponItemAdapter(activity, it.tags)
                }
                ll_goods_coupon.setOnAvoidMultipleClickListener(object : OnAvoidMultipleClickListener {
                    override fun avoidMultipleClickListener(v: View) {
                        if (clickPermissionValidation()) {
                            val dialogFragment = DiscountCouponDialogFragment.newInstance()
                            // The dialog gets the goods' coupon action list along with the
                            // fragment manager and a fixed tag.
                            dialogFragment.show(
                                activity.supportFragmentManager,
                                "DiscountCouponDialogFragment",
                                mGoods.coupon_protos.action
                            )
                        }
                    }
                })
            }
        }
    }

    fun setListener(listener: OnOpenGoodsFormatListener?) {
        mListener = listener
    }
}
