/*
 * Shows pregnancy categories as single-choice rows with answered/total counts and an in-progress
 * label. setData copies the entries into the adapter's own list and records the first checked row.
 * A tap checks the new row, then notifyData unchecks the row held in lastSelectPosition and
 * redraws both rows. lastSelectPosition and selectCategoryId move to the new row only when that
 * checked row binds again, so both follow the selection only after the redraw.
 */
package com.belnofen.baby_library.adapter

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.pregnancy.PregnancyCategoryItem
import com.belnofen.common_library.utils.ListUtil

class BabyTopicItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mList: MutableList<PregnancyCategoryItem> = mutableListOf()
    /**
     * Index of the checked row, or -1 when none is checked; notifyData unchecks whatever row this
     * holds, so a write from outside changes which row gets cleared.
     */
    var lastSelectPosition = -1
        set(value) { field = value }

    var selectCategoryId = -1
        private set


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_baby_topic, parent, false)
        )
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val categoryItem = mList[position]
        if (categoryItem != null) {
            if (categoryItem.is_checked) {
                // Example: row 1 is checked and the user taps row 3; notifyData(3) unchecks row 1,
                // and when row 3 binds again here, lastSelectPosition becomes 3 and
                // selectCategoryId becomes row 3's id.
                lastSelectPosition = position
                selectCategoryId = categoryItem.id
            }
            holder?.getView<CheckBox>(R.id.cb_topic)?.isChecked = categoryItem.is_checked
            holder?.getView<TextView>(R.id.tv_topic_name)?.text = categoryItem.name
            val tvNum = holder?.getView<TextView>(R.id.tv_topic_num)
            val tvStatus = holder?.getView<TextView>(R.id.tv_topic_status)
            tvNum?.text = "${categoryItem.answer_count}/${categoryItem.total_count}"
            // Unfinished topics, such as 3/10, use the darker grey; when answers equal or exceed
            // the total, as in 10/10, the lighter grey is used.
            if (categoryItem.total_count > categoryItem.answer_count) {
                tvNum?.setTextColor(Color.parseColor("#697387"))
                tvStatus?.setTextColor(Color.parseColor("#697387"))
            } else {
                tvNum?.setTextColor(Color.parseColor("#A8ACBC"))
                tvStatus?.setTextColor(Color.parseColor("#A8ACBC"))
            }
            if (categoryItem.current_status) {
                tvStatus?.visibility = View.VISIBLE
                tvStatus?.text = "进行中"
            } else {
                tvStatus?.visibility = View.GONE
            }
            holder?.getView<ConstraintLayout>(R.id.cl_topic)?.setOnAvoidMultipleClickListener {
                // Tapping the row that is already checked does nothing.
                if (!categoryItem.is_checked) {
                    categoryItem.is_checked = true
                    notifyData(position)
                }
            }
        }
    }

    fun notifyData(position: Int) {
        if (lastSelectPosition > -1) {
            mList[lastSelectPosition].is_checked = false
            notifyItemChanged(lastSelectPosition)
        }
        notifyItemChanged(position)
    }

    fun setData(it: MutableList<PregnancyCategoryItem>?) {
        mList.clear()
        if (!ListUtil.isEmpty(it)) {
            mList.addAll(it!!)
        }
        // indexOfFirst gives -1 for null, empty or all-unchecked input, which also resets
        // selectCategoryId to -1.
        lastSelectPosition = mList.indexOfFirst { item -> item.is_checked }
        selectCategoryId = if (lastSelectPosition > -1) mList[lastSelectPosition].id else -1
        notifyDataSetChanged()
    }
}
