/*
 * Lists goods promotions, one row per item, using rows inflated from item_goods_detail_discount.
 * Each row shows a tag, a title and an arrow that appears only when the promotion has an action.
 * Tapping a row logs a tracking event and then passes the action to BooheeScheme.handleUrl.
 */
package com.veldatia.one.app.shop.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.model.GoodsPromotion

class GoodsDetailDiscountItemAdapter(val context: Context, val mList: List<GoodsPromotion>) : RecyclerView.Adapter<SimpleRcvViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_detail_discount, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val promotion = mList[position]
        // A null or empty type falls back to the label "优惠", so the tag is never blank.
        if (TextUtils.isEmpty(promotion.type)) {
            holder?.getView<TextView>(R.id.tv_discount_tip)?.text = "优惠"
        } else {
            holder?.getView<TextView>(R.id.tv_discount_tip)?.text = promotion.type
        }
        holder?.getView<TextView>(R.id.tv_discount_title)?.text = promotion.title
        // A null or empty action hides the arrow, which marks the rows that lead somewhere.
        holder?.getView<View>(R.id.img_arrow_discount)?.visibility = if (TextUtils.isEmpty(promotion.action)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The listener is attached on every bind, whatever the action. A tap on a row without an
        // arrow still logs the event and calls handleUrl with that empty action.
        holder?.itemView?.setOnAvoidMultipleClickListener(object : OnAvoidMultipleClickListener {
            override fun avoidMultipleClickListener(v: View) {
                SensorsUtils.goods_details_click_activity_recommend(promotion.action)
                BooheeScheme.handleUrl(v.context, promotion.action)
            }
        })

    }
}
