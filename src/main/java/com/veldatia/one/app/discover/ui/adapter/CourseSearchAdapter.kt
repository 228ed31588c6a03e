/*
 * Lists search-history strings, each row showing its text and a close icon. Taps on the close icon
 * or the row go to mListener as onDeleteClick or onItemClick with that row's string, and setData
 * replaces the whole list.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.one.R

class CourseSearchAdapter(val mListener: OnItemClicklistener?) : RecyclerView.Adapter<CourseSearchAdapter.CourseSearchViewHolder>() {

    /**
     * The adapter keeps its own list, and setData copies elements in, so later changes to the
     * caller's list do not show until setData is called again.
     */
    private var mData: MutableList<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CourseSearchViewHolder {
        val inflate = LayoutInflater.from(parent?.context)
            .inflate(R.layout.layout_courese_search_history_item, parent, false)
        return CourseSearchViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: CourseSearchViewHolder?, position: Int) {
        // Listeners are reattached on each bind and read mData at the bound position when clicked,
        // and a null mListener makes taps do nothing.
        holder?.mClose?.setOnClickListener {
            mListener?.onDeleteClick(mData[position])
        }
        holder?.mRlItem?.setOnClickListener {
            mListener?.onItemClick(mData[position])
        }
        holder?.mTv?.text = mData[position]
    }

    fun setData(data: List<String>) {
        mData.clear()
        this.mData.addAll(data)
        notifyDataSetChanged()
    }

    class CourseSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTv: TextView = itemView.findViewById(com.veldatia.core.R.id.tv_content)
        val mClose: ImageView = itemView.findViewById(R.id.img_close)
        val mRlItem: RelativeLayout = itemView.findViewById(R.id.rl_item)
    }

    interface OnItemClicklistener {
        fun onDeleteClick(item: String)
        fun onItemClick(item: String)
    }
}
