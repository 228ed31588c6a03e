/*
 * Shows each refund option as a row with title, description and icon. Tapping a row reports that
 * option's type string to the listener registered through setOnItemClickListener. If no listener
 * has been registered, taps do nothing.
 */
package com.veldatia.one.app.account.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.order.model.RefundConfig

/**
 * 退款 配置项 适配器
 */
class RefundConfigAdapter(context: Context, private val datas: List<RefundConfig.OptionsBean>) :
        RecyclerView.Adapter<RefundConfigAdapter.RefundConfigViewHolder>() {

    private val mContext: Context = context

    /**
     * Stays null until setOnItemClickListener is called. Rows bound earlier still report taps
     * after it is set, because the click handler reads this field when tapped, not when bound.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onCLick(type: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RefundConfigViewHolder {
        val itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_refund_config, parent, false)
        return RefundConfigViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Each bind replaces the row's click handler, so a recycled holder reports the type of the
     * option it now shows, not the one it showed before.
     */
    override fun onBindViewHolder(holder: RefundConfigViewHolder, position: Int) {
        val bean = datas[position]
        holder.mTvTitle.text = bean.title
        holder.mTvDesc.text = bean.desc
        // The icon URL is loaded into the row's image view, and the ic_shop_refund drawable is
        // passed to the loader alongside it.
        ImageLoaderProxy.load(bean.icon_url,
                R.drawable.ic_shop_refund,
                holder.mImgRefund)
        holder.mRlRefund.setOnClickListener {
            if (listener != null) {
                listener!!.onCLick(bean.type)
            }
        }
    }

    class RefundConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mRlRefund: RelativeLayout = itemView.findViewById(R.id.rl_refund)
        var mTvTitle: TextView = itemView.findViewById(R.id.tv_refund_title)
        var mTvDesc: TextView = itemView.findViewById(R.id.tv_refund_desc)
        var mImgRefund: ImageView = itemView.findViewById(R.id.img_refund)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
