/*
 * Shows guide entries in a RecyclerView, each as a title and a content text. setData replaces the
 * whole backing list and refreshes every row, and onBindViewHolder reads the entry at the bound
 * position and fills the two text views of the item layout.
 */
package com.veldatia.one.app.tools.sleep.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.IntroductionDetail

class SleepGuideAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<IntroductionDetail> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_sleep_guide, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val item = mList[position]
        item?.let {
            holder?.getView<TextView?>(R.id.tv_title)?.let {
                it.text = item.title
            }
            holder?.getView<TextView>(R.id.tv_content)?.let {
                it.text = item.content
            }
        }
    }

    /**
     * A null argument just empties the list, so the view shows no rows.
     */
    fun setData(data: List<IntroductionDetail>?) {
        mList.clear()
        data?.let { mList.addAll(it) }
        this.notifyDataSetChanged()
    }
}
