/*
 * Binds a single-choice list of topic categories, each row showing a name, an answered/total
 * count, an optional status label and a check box. Selection state lives in each item's is_checked
 * flag. setData takes the initial selection from the first checked item, and later taps move it by
 * unchecking the previous item and rebinding both rows through notifyData. The project code given
 * to setData only changes the check box drawable.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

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
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyCategoryItem
import com.belnofen.common_library.utils.ListUtil

class PregnancyTopicItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<PregnancyCategoryItem> = mutableListOf()
    private var mProjectCode: String? = null

    /**
     * Both fields are set in setData and updated during binding from whichever item is checked.
     * -1 means no item is checked.
     */
    var lastSelectPosition = -1
    var selectCategoryId = -1
        private set

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_pregnancy_topic, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val typeItem = mList[position]
        // A checked item is recorded as the selection during binding, so the tracked position
        // follows the row most recently bound with its flag set.
        if (null != typeItem) {
            if (typeItem.is_checked) {
                lastSelectPosition = position
                selectCategoryId = typeItem.id
            }
            holder?.getView<CheckBox>(R.id.cb_topic)?.isChecked = typeItem.is_checked
            holder?.getView<TextView>(R.id.tv_topic_name)?.text = typeItem.name
            val tvTotal = holder?.getView<TextView>(R.id.tv_topic_num)
            val tvTag = holder?.getView<TextView>(R.id.tv_topic_status)
            // Example: 3 answered of 5 shows "3/5" in one colour, and 5 of 5 switches both texts
            // to the other colour.
            tvTotal?.text = "${typeItem.answer_count}/${typeItem.total_count}"
            if (typeItem.total_count > typeItem.answer_count) {
                tvTotal?.setTextColor(Color.parseColor("#697387"))
                tvTag?.setTextColor(Color.parseColor("#697387"))
            } else {
                tvTotal?.setTextColor(Color.parseColor("#A8ACBC"))
                tvTag?.setTextColor(Color.parseColor("#A8ACBC"))
            }
            if (typeItem.current_status) {
                tvTag?.visibility = View.VISIBLE
                tvTag?.text = "进行中"
            } else {
                tvTag?.visibility = View.GONE
            }
            holder?.getView<ConstraintLayout>(R.id.cl_topic)?.setOnAvoidMultipleClickListener {
                // Tapping the row that is already checked does nothing. Otherwise the flag is set
                // before notifyData, so the rebind picks this row up as the new selection.
                if (!typeItem.is_checked) {
                    typeItem.is_checked = true
                    notifyData(position)
                }
            }
        }
        initStateView(holder)
    }

    /**
     * lastSelectPosition still points at the old row here and moves to the new position only when
     * that row is rebound. When it is -1, there is nothing to uncheck.
     */
    internal fun notifyData(position: Int) {
        if (lastSelectPosition > -1) {
            mList[lastSelectPosition].is_checked = false
            notifyItemChanged(lastSelectPosition)
        }
        notifyItemChanged(position)
    }

    fun setData(list: MutableList<PregnancyCategoryItem>?, projectCode: String) {
        mProjectCode = projectCode
        mList.clear()
        if (list != null && !ListUtil.isEmpty(list)) {
            mList.addAll(list)
        }
        // indexOfFirst yields -1 when no item is checked or the list is null or empty, and
        // selectCategoryId then falls back to -1 as well.
        lastSelectPosition = mList.indexOfFirst { item -> item.is_checked }
        selectCategoryId = if (lastSelectPosition > -1) mList[lastSelectPosition].id else -1
        notifyDataSetChanged()
    }

    private fun initStateView(holder: SimpleRcvViewHolder?) {
        val cbStateView = holder?.getView<CheckBox>(R.id.cb_topic)
        //根据不同的项目改变不同的样式
        when (mProjectCode) {
            "sleep" -> {
                cbStateView?.setButtonDrawable(R.drawable.cb_selector_anti_age)
            }
        }
    }
}
