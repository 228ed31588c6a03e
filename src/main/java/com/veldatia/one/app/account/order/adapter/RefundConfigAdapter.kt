/*
 * Shows refund options in a RecyclerView, one row per option with its title, description and icon.
 * Each bind attaches a click handler to the row's layout. The handler passes that option's type
 * string to the one listener registered through setOnItemClickListener. Taps made before a
 * listener is registered do nothing.
 */
package com.veldatia.one.app.account.order.adapter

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
 * The list is read on each bind and its size sets the item count.
 */
class RefundConfigAdapter(context: Context, private var datas: List<RefundConfig.OptionsBean>) : RecyclerView.Adapter<RefundConfigAdapter.RefundConfigViewHolder>() {
    private var mContext: Context = context
    private var listener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RefundConfigViewHolder {
        return RefundConfigViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_refund_config, parent, false))
    }


    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RefundConfigViewHolder, position: Int) {
        val bean = datas[position]
        holder.mTvTitle.text = bean.title
        holder.mTvDesc.text = bean.desc
        // The local refund drawable is passed to the loader along with the option's icon URL.
        ImageLoaderProxy.load(bean.icon_url, R.drawable.ic_shop_refund, holder.mImgRefund)
        // Each bind replaces the row's previous click handler, so a recycled row reports the
        // option it currently shows.
        holder.mRlRefund.setOnClickListener {
            // The safe call skips the callback while no listener is set.
            listener?.onCLick(bean.type)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onCLick(type: String)
    }

    class RefundConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mRlRefund: RelativeLayout = itemView.findViewById(R.id.rl_refund)
        var mTvTitle: TextView = itemView.findViewById(R.id.tv_refund_title)
        var mTvDesc: TextView = itemView.findViewById(R.id.tv_refund_desc)
        var mImgRefund: ImageView = itemView.findViewById(R.id.img_refund)
    }


}
