/*
 * Fills each row of an open-VIP history list with a formatted duration, the opening time and the
 * renewal type text.
 */
package com.veldatia.one.app.account.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.model.mine.OpenVipHistoryResp

class VipOpenHistoryItemAdapter(private val context: Context?) :
        RecyclerView.Adapter<VipOpenHistoryItemAdapter.VipOpenHistoryItemViewHolder>() {

    /**
     * setData only swaps this reference and does not notify the adapter. The count and rows change
     * on screen only at the next rebind.
     */
    private var datas: List<OpenVipHistoryResp.DataBean?>? = null

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VipOpenHistoryItemViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_open_vip, parent, false)
        return VipOpenHistoryItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    /**
     * Rows whose list or item is null are left untouched, so a recycled holder keeps the text from
     * its previous binding.
     */
    override fun onBindViewHolder(holder: VipOpenHistoryItemViewHolder?, position: Int) {
        datas?.let {
            val dataBean = datas!![position]
            dataBean?.let {
                try {
                    val sb = StringBuilder()
                    sb.append("会员时长：")
                    // Days are split into 31-day months plus leftover days: 20 gives "20天", 62
                    // gives "2个月", and 40 gives "1个月9天".
                    if (dataBean.days < 31) {
                        sb.append(dataBean.days.toString() + "天")
                    } else if (dataBean.days % 31 == 0) {
                        sb.append((dataBean.days / 31).toString() + "个月")
                    } else {
                        sb.append(Math.floor((dataBean.days / 31).toDouble()).toInt()
                            .toString() + "个月" + (dataBean.days % 31).toString() + "天")
                    }
                    holder?.tvVipDuration?.text = sb.toString()
                } catch (e: Exception) {
                    // If formatting throws, the duration label is shown with no value, and the
                    // time and type lines are still filled in.
                    holder?.tvVipDuration?.text =  "会员时长："
                }
                holder?.tvVipTime?.text = "开通时间：" + dataBean.renewal_at
                holder?.tvVipType?.text =  dataBean.renewal_type_text
            }
        }
    }

    fun setData(data: List<OpenVipHistoryResp.DataBean?>?) {
        datas = data
    }

    class VipOpenHistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are nullable, so a layout without one of these ids just skips setting that
         * text.
         */
        val tvVipDuration: TextView? = itemView.findViewById(R.id.tv_vip_duration)
        val tvVipTime: TextView? = itemView.findViewById(R.id.tv_vip_time)
        val tvVipType: TextView? = itemView.findViewById(R.id.tv_vip_type)
    }
}
