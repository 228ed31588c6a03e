/*
 * RecyclerView adapter for a list of coupons. Each CouponProtosBean.ActionBean sets three things:
 * the price area, chosen by purpose; a start-end date line; and a claim button whose label and
 * background follow state. The list and click listener are fixed at construction. A click on the
 * button reaches OnItemClickListener only when the coupon's state is "initial".
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.other.CouponProtosBean

class CouponRvAdapter : RecyclerView.Adapter<CouponRvAdapter.CouponViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private var datas: List<CouponProtosBean.ActionBean>?
    private var context: Context?
    private var mListener: OnItemClickListener?

    constructor(datas: List<CouponProtosBean.ActionBean>?, context: Context?, listener: OnItemClickListener?) {
        this.datas = datas
        this.context = context
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CouponViewHolder {
        // Passing false for attach leaves it to RecyclerView to add the row to parent.
        var view = LayoutInflater.from(context).inflate(R.layout.item_shop_discount_coupon, parent, false)
        return CouponViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (datas == null) 0 else datas?.size!!
    }

    override fun onBindViewHolder(holder: CouponViewHolder?, position: Int) {
        // A null entry skips all binding, so a recycled holder keeps what it last showed.
        var data = datas?.get(position)
        if (data != null) {
            // Purpose "discount" hides the price flag and shows the rate with 折 appended, for
            // example rate 8 gives "8折". Any other purpose shows the flag next to the raw amount
            // text.
            when (data.purpose) {
                "discount" -> {
                    holder?.tvPriceFlag?.visibility = View.GONE
                    var discount_rate = data.discount_rate
                    // A null rate clears tvPrice.
                    if (discount_rate != null) {
                        holder?.tvPrice?.text = "${discount_rate}折"
                    } else {
                        holder?.tvPrice?.text = ""
                    }
                }

                else -> {
                    holder?.tvPriceFlag?.visibility = View.VISIBLE
                    holder?.tvPrice?.text = data.amount
                }
            }
            holder?.tvCouponTitle?.text = data.title
            // The date line shows only when both ends are non-null and neither is the literal text
            // "null". For example, start "a" and end "b" show as "a-b"; otherwise the line is
            // hidden.
            if (data?.started_at != null && data.expired_at != null&& !TextUtils.equals(data?.started_at,"null")&& !TextUtils.equals(data?.expired_at,"null")) {
                holder?.tvCouponDate?.visibility = View.VISIBLE
                holder?.tvCouponDate?.text = data.started_at + "-" + data.expired_at
            } else {
                holder?.tvCouponDate?.visibility = View.GONE
            }
            // Each of the three state codes sets the button label and background. Any other state
            // changes neither.
            when (data.state) {
                CODE_SUCCESS -> {
                    holder?.tvGetCoupon?.text = COUPON_GO
                    holder?.tvGetCoupon?.setBackgroundResource(R.drawable.btn_orange_selector)
                }
                CODE_LIMIT -> {
                    holder?.tvGetCoupon?.text = COUPON_LIMIT
                    holder?.tvGetCoupon?.setBackgroundResource(R.drawable.shape_rect_gray)
                }
                CODE_FINISH -> {
                    holder?.tvGetCoupon?.text = COUPON_FINISH
                    holder?.tvGetCoupon?.setBackgroundResource(R.drawable.shape_rect_gray)
                }
            }
            // This is attached on every bind and replaces the previous listener. The state is
            // checked at click time, and only "initial" reports the coupon id with the bound
            // position.
            holder?.tvGetCoupon?.setOnAvoidMultipleClickListener {
                when (data.state) {
                    CODE_SUCCESS -> {//立即领取
                        mListener?.onItemClick(data.id, position)
                    }
                }
            }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(id: Int, pos: Int)
    }

    /**
     * Views are looked up once per holder. If an id is missing, the field is null and every safe
     * call on it is skipped.
     */
    class CouponViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        val tvPriceFlag: TextView? = itemView?.findViewById<TextView>(R.id.tv_price_flag)
        val tvPrice: TextView? = itemView?.findViewById<TextView>(R.id.tv_price)
        val tvCouponTitle: TextView? = itemView?.findViewById<TextView>(R.id.tv_coupon_title)
        val tvCouponDate: TextView? = itemView?.findViewById<TextView>(R.id.tv_coupon_date)
        val tvGetCoupon: TextView? = itemView?.findViewById<TextView>(R.id.tv_get_coupon)
    }


    /**
     * Each label pairs with the code below it in the same order: initial, received and finish.
     */
    companion object {
        const val COUPON_GO = "立即领取"
        const val COUPON_LIMIT = "已领取"
        const val COUPON_FINISH = "已领完"

        const val CODE_SUCCESS = "initial"
        const val CODE_LIMIT = "received"
        const val CODE_FINISH = "finish"
    }
}
