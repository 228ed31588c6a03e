/*
 * Binds a goods record onto the views of a product detail screen, one method per area: title and
 * tag, refund service row, price, spec summary, shipping warehouse, market price and description.
 * The helper holds no state, so its methods can be called in any order and called again when the
 * goods data changes. Each method reads only the fields it needs and sets the text and visibility
 * of its own views. Scroll tracking is separate: initListener forwards the scroll view's vertical
 * offset to a listener supplied by the caller.
 */
package com.veldatia.one.app.shop.helper

import android.graphics.Paint
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.tag.CustomTagView
import com.veldatia.one.app.shop.ui.activity.SubscriptProductActivity
import com.veldatia.one.widgets.GoodsDetailScrollView
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow
import com.belnofen.common_library.model.shop.Goods
import com.veldatia.one.model.GoodsFormat

class GoodsDetailViewHelper {

    /**
     * Does nothing for null goods. The tag view is only updated when the title is non-empty, so an
     * empty title leaves the tag's visibility as it was.
     */
    fun initGoodsTitle(mGoods: Goods?, tv_good_title: CustomTagView, tv_product_tag: TextView) {
        if (mGoods == null) return
        if (!TextUtils.isEmpty(mGoods.title)) {
            // Full-width vertical bars become spaces, e.g. "A｜B" is shown as "A B".
            val title = if (mGoods.title.contains("｜")) {
                mGoods.title.replace("｜", " ")
            } else mGoods.title
            tv_good_title.text = title
            if (TextUtils.isEmpty(mGoods.flag_name)) {
                tv_product_tag.visibility = View.GONE
            } else {
                tv_product_tag.visibility = View.VISIBLE
                tv_product_tag.text = mGoods.flag_name
                // The click opens the subscript product screen for the same flag name that the tag
                // shows.
                tv_product_tag.setOnAvoidMultipleClickListener {
                    SubscriptProductActivity.newInstance(tv_product_tag.context, mGoods.flag_name);
                }
            }
        }
    }

    /**
     * 服务
     * @param mGoods
     * @param mRlService
     * @param activity
     */
    fun initRefundInfo(mGoods: Goods?, mRlService: RelativeLayout, activity: FragmentActivity) {
        if (mGoods == null) return
        if (mGoods.is_no_reason_refund) {
            mRlService.visibility = View.VISIBLE
            setNoReasonClick(mGoods.no_reason_refund_tips?.support, mRlService, activity)
        } else {
            mRlService.visibility = View.GONE
        }
    }

    /**
     * The tip is captured when the listener is set. With a null or empty tip the row stays
     * visible, but clicking it does nothing.
     */
    private fun setNoReasonClick(tipMsg: String?, view: View, activity: FragmentActivity) {
        view.setOnAvoidMultipleClickListener(
                OnAvoidMultipleClickListener {
                    if (!TextUtils.isEmpty(tipMsg)) {
                        RightTipPopWindow(activity, tipMsg!!).show(view)
                    }
                }
        )
    }

    //vip价格
    fun setGoodsPrice(mGoods: Goods?, tv_price: TextView, mLlVipPrice: LinearLayout, mRlVotVipPrice: RelativeLayout, tv_vip_price: TextView) {
        if (mGoods != null) {
            // The base price, prefixed with the yen sign, is always shown, and exactly one of the
            // VIP layout or the non-VIP layout becomes visible.
            tv_price.text = "\u00A5" + mGoods.base_price
            // The VIP layout needs both the flag and a non-null VIP price; otherwise the non-VIP
            // layout shows. Null goods leaves every view untouched.
            if (mGoods.open_vip_price && mGoods.vip_price != null) {
                //开通vip商品价格
                mLlVipPrice!!.visibility = View.VISIBLE
                mRlVotVipPrice!!.visibility = View.GONE
                tv_vip_price!!.text = "\u00A5" + mGoods.vip_price
            } else {
                mLlVipPrice!!.visibility = View.GONE
                mRlVotVipPrice!!.visibility = View.VISIBLE
            }
        }
    }


    fun onDestroy() {

    }

    fun initListener(goodsDetailScrollview: GoodsDetailScrollView?, mGoodsDetailScrollListener: GoodsDetailScrollListener?) {
        // From API 23 the platform scroll listener on View is used, and older versions fall back
        // to the scroll view's own listener. Either way only the vertical offset reaches onScroll,
        // and a null scroll view makes this a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goodsDetailScrollview?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                mGoodsDetailScrollListener?.onScroll(scrollY)
            }
        } else {
            goodsDetailScrollview?.setScrollViewListener(object : GoodsDetailScrollView.GoodsDetailScrollViewListener {
                override fun onScrollChanged(scrollView: GoodsDetailScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                    mGoodsDetailScrollListener?.onScroll(y)
                }
            })
        }
    }

    /**
     * Each name is prefixed with a space, so ["Red", "L"] gives " Red L", and an empty list gives
     * "".
     */
    fun getFormat(specs: List<GoodsFormat>): String? {
        val stringBuilder = StringBuilder()
        for (info in specs) {
            stringBuilder.append(" ").append(info.name)
        }
        return stringBuilder.toString()
    }

    fun initFormat(mGoods: Goods?, tv_select_right: TextView, view_format_tips: View) {
        if (mGoods == null) {
            return
        }
        // Spec goods with at least one spec show the joined spec names. All other goods fall back
        // to the names of the chosen specs.
        val iGoodsInfo = TextUtils.equals(Goods.goods_type.SpecGoods.name, mGoods.type)
        if (iGoodsInfo && mGoods.specs != null && mGoods.specs.size > 0) {
            val formatStr = getFormat(mGoods.specs)

            tv_select_right?.text = if (TextUtils.isEmpty(formatStr)) " 商品规格" else formatStr

            view_format_tips?.visibility = View.VISIBLE
        } else {
            // Names here get a trailing space instead, e.g. "Red L ". If there are no chosen
            // specs, both the tips view and the text are left unchanged.
            if (!DataUtils.isEmpty(mGoods.chosen_specs)) {
                view_format_tips?.visibility = View.VISIBLE
                val stringBuilder = StringBuilder()
                for (i in mGoods.chosen_specs.indices) {
                    stringBuilder.append(mGoods.chosen_specs[i].name).append(" ")
                }
                if (!TextUtils.isEmpty(stringBuilder.toString()))
                    tv_select_right?.text = stringBuilder.toString()
            }
        }
    }

    fun initDeliverySource(mGoods: Goods?, tvHouse: TextView) {
        // Puts the warehouse name into the shipping text. Null goods or an empty name hides the
        // view.
        if (!TextUtils.isEmpty(mGoods?.w_name)) {
            tvHouse.text = String.format("由%s发货", mGoods?.w_name)
            tvHouse.visibility = View.VISIBLE
        } else {
            tvHouse.visibility = View.GONE
        }
    }

    /**
     * 设置市场的价格
     *
     * @param mGoods
     */
    fun setMarketPrice(mGoods: Goods?, tv_market_price: TextView, tv_vip_market_price: TextView) {
        val str = String.format("\u00A5%s", mGoods?.market_price)
        tv_market_price.text = str
        // Assigning the flags replaces any paint flags set earlier with just strike-through and
        // anti-aliasing.
        tv_market_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tv_market_price.visibility = View.VISIBLE
        // The VIP market-price view shows the base price, not the market price.
        tv_vip_market_price.text = String.format("\u00A5%s", mGoods?.base_price)
    }

    /**
     * 描述
     */
    fun setGoodsDesc(mGoods: Goods, tvDescription: TextView?) {
        // An empty description hides the view, and a null view makes the call a no-op.
        if (TextUtils.isEmpty(mGoods.description)) {
            tvDescription?.visibility = View.GONE
        } else {
            tvDescription?.visibility = View.VISIBLE
            tvDescription?.text = mGoods.description
        }
    }

}
