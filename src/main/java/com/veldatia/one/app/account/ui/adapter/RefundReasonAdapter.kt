/*
 * Shows refund reasons as a single-choice list of checkboxes. The row chosen at the start is
 * passed to the constructor, and selectPosition tracks the current choice. Tapping a row that is
 * not selected checks it and asks the old row to rebind, which unchecks it. It then reports the
 * new index to the listener.
 */
package com.veldatia.one.app.account.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R

/**
 *  退单 申请 原因 选择 适配器
 */
class RefundReasonAdapter(context: Context, private val data: List<String>, position: Int,
                          listener: OnSelectReasonListener) :
        RecyclerView.Adapter<RefundReasonAdapter.RefundReasonViewHolder>() {

    private val mContext: Context = context

    /**
     * A negative value means no row is selected, so no row is checked and no previous row is
     * refreshed on the first tap.
     */
    private var selectPosition = position

    private var listener: OnSelectReasonListener = listener

    interface OnSelectReasonListener {
        fun onSelectReason(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RefundReasonViewHolder {
        val itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_refund_reason, parent, false)
        return RefundReasonViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Reads holder.adapterPosition rather than the position argument, so a click handled later
     * acts on the row's current index.
     */
    override fun onBindViewHolder(holder: RefundReasonViewHolder?, position: Int) {
        holder?.let {
            val reason: String = data[holder.adapterPosition]
            holder.mTvReason.text = reason
            holder.mCheckBox.isChecked = holder.adapterPosition == selectPosition
            // Tapping the row that is already selected does nothing. Example: with selectPosition
            // 2, tapping row 0 checks row 0 and queues row 2 for rebinding, then sets
            // selectPosition to 0 and reports 0. When row 2 rebinds, 2 no longer equals 0, so its
            // box is unchecked.
            holder.mFlCheck.setOnAvoidMultipleClickListener {
                if (selectPosition != holder.adapterPosition) {
                    holder.mCheckBox.isChecked = true
                    if (selectPosition >= 0) {
                        notifyItemChanged(selectPosition)
                    }
                    selectPosition = holder.adapterPosition
                    listener.onSelectReason(holder.adapterPosition)
                }
            }
        }

    }

    class RefundReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvReason: TextView = itemView.findViewById(R.id.tv_reason)
        var mFlCheck: FrameLayout = itemView.findViewById(R.id.fl_check)
        var mCheckBox: CheckBox = itemView.findViewById(R.id.check_box)
    }
}
