/*
 * Shows refund reasons as a single-choice list. selectPosition is the only selection state. It
 * starts at the constructor's position, and a row's checkbox is checked when its index equals that
 * value. Tapping a different row checks that row at once and rebinds the old one so it unchecks.
 * It then stores the new index and reports it to the listener.
 */
package com.veldatia.one.app.account.order.adapter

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

class RefundReasonAdapter(context: Context, private var data: List<String>, position: Int, private var listener: OnSelectReasonListener) : RecyclerView.Adapter<RefundReasonAdapter.RefundReasonViewHolder>() {
    private var mContext: Context = context
    /**
     * A negative value means nothing is selected. Any value outside the list matches no row.
     */
    private var selectPosition: Int = position
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RefundReasonViewHolder {
        return RefundReasonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_refund_reason, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RefundReasonViewHolder?, position: Int) {
        holder?.apply {
            val reason = data[adapterPosition]
            mTvReason.text = reason
            mCheckBox.isChecked = adapterPosition == selectPosition
            // Taps land on the frame around the checkbox, not on the checkbox itself.
            mFlCheck.setOnAvoidMultipleClickListener {
                // Tapping the row that is already selected does nothing, so a tap never clears the
                // selection.
                if (selectPosition != adapterPosition) {
                    mCheckBox.isChecked = true
                    // This skips the refresh when nothing was selected, such as a start value of
                    // -1. For example, with 2 selected, tapping 4 checks row 4, rebinds row 2
                    // unchecked, stores 4 and reports 4.
                    if (selectPosition >= 0) {
                        notifyItemChanged(selectPosition)
                    }
                    selectPosition = adapterPosition
                    // The listener gets an index into the reason list.
                    listener.onSelectReason(adapterPosition)
                }
            }
        }
    }


    class RefundReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvReason: TextView = itemView.findViewById(R.id.tv_reason)
        var mFlCheck: FrameLayout = itemView.findViewById(R.id.fl_check)
        var mCheckBox: CheckBox = itemView.findViewById(R.id.check_box)
    }

    interface OnSelectReasonListener {
        fun onSelectReason(position: Int)
    }
}
