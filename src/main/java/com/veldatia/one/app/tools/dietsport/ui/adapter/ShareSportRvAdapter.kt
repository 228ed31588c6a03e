/*
 * Shows a fixed list of sport entries, given at construction and never replaced, as rows with a
 * name, a content line and a calorie text. Binding hides the content line for any entry whose
 * content text contains the substring null.
 */
package com.veldatia.one.app.tools.dietsport.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.tools_library.dietsport_record.entity.SportItemBean

class ShareSportRvAdapter(private val mContext: Context,
                          private val sportData: List<SportItemBean>) : RecyclerView.Adapter<ShareSportRvAdapter.ShareSportViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShareSportViewHolder {
        return ShareSportViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sport_detail, parent, false))
    }

    override fun getItemCount(): Int {
        return sportData.size
    }

    override fun onBindViewHolder(holder: ShareSportViewHolder?, position: Int) {
        holder?.mTvName?.text = sportData[position].sportName
        val sportContent = sportData[position].sportContent
        // This is a substring test, so content such as "30 null" is hidden too; INVISIBLE keeps
        // the line's space, so row heights stay the same.
        if (sportContent.contains("null")) {
            holder?.mTvContent?.visibility = View.INVISIBLE
        } else {
            // Setting VISIBLE again matters because a recycled holder may still be hidden from an
            // earlier row.
            holder?.mTvContent?.visibility = View.VISIBLE
            holder?.mTvContent?.text = sportData[position].sportContent
        }
        holder?.mTvCalory?.text = sportData[position].sportCalory
    }

    /**
     * Every view field is nullable: it stays null if itemView is null or the id is not found in
     * the layout.
     */
    class ShareSportViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var mTvName: TextView?
        var mTvContent: TextView?
        var mTvCalory: TextView?

        init {
            mTvName = itemView?.findViewById(R.id.tv_sport_name)
            mTvContent = itemView?.findViewById(R.id.tv_sport_content)
            mTvCalory = itemView?.findViewById(R.id.tv_sport_calory)
        }
    }
}
