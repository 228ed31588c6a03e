/*
 * Shows each FastingPeriodContent as a row with a title line and a description line, and has no
 * click handling. setData fills the list and replaces any rows shown before.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.antiAge.FastingPeriodContent

class FastingTipAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * The adapter keeps its own list, so later changes to the list passed in do not show until
     * setData runs again.
     */
    private val mList = ArrayList<FastingPeriodContent>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(parent?.context).inflate(R.layout.item_fasting_tip_view, parent, false)
        )
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val item = mList[position]
        holder?.getView<TextView>(R.id.tv_tip_title)?.let {
            it.text = item.title
        }
        // If either TextView is missing from the layout, only that text is skipped.
        holder?.getView<TextView>(R.id.tv_tip_content)?.let {
            it.text = item.desc
        }
    }

    /**
     * The list is cleared first, so repeated calls replace the rows rather than append to them,
     * and every row is then redrawn.
     */
    fun setData(it: List<FastingPeriodContent>) {
        mList.clear()
        mList.addAll(it)
        notifyDataSetChanged()
    }
}
