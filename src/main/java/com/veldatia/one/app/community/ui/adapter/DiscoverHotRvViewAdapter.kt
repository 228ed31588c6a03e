/*
 * Lists hot search suggestions on the discover search screen. setData replaces the rows, and each
 * bind shows the title and an optional badge. A tap always sends an analytics event, then follows
 * the item's link if there is one, or else searches for its title. The activity passed in is used
 * for saving history, opening screens and closing itself.
 */
package com.veldatia.one.app.community.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.DiscoverSearchActivity
import com.veldatia.one.app.community.ui.model.DiscoverHotSearchResp
import com.veldatia.one.app.discover.ui.activity.SearchContentActivity
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.SearchHistoryUtils

/**
 * 功能：社区发现热门搜索推荐
 */
class DiscoverHotRvViewAdapter(private val activity: DiscoverSearchActivity) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Changed only by setData, which copies the given list into it.
     */
    private val mData = mutableListOf<DiscoverHotSearchResp.DataBean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        val inflate = LayoutInflater.from(parent?.context).inflate(R.layout.layout_item_rv_discover_hot, parent, false)
        return SimpleRcvViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val itemTv = holder?.getView(R.id.tv_hot_item) as TextView?
        val tvTag = holder?.getView(R.id.tv_item_tag) as TextView?
        val data = mData[position]
        // The title is always set, so a recycled row drops its old title.
        if (itemTv != null) {
            itemTv.text = data.title

        }
        // The tag is shown only when badge_text is non-empty, and is set to GONE otherwise, so a
        // recycled row never keeps a badge from an earlier item.
        if (!TextUtils.isEmpty(data.badge_text)) {
            tvTag?.visibility = View.VISIBLE
            tvTag?.text = data.badge_text

        } else {
            tvTag?.visibility = View.GONE

        }
        // The analytics event is sent on every tap, even when neither branch below applies.
        holder?.itemView?.setOnAvoidMultipleClickListener {
            SensorsUtils.app_click_society_popular_search(data.title)

            // A link takes priority over the title: the title is saved to history and the link
            // goes to BooheeScheme, while the search screen stays open. With no link but a title,
            // search results open and the screen closes. With neither, only the event is sent.
            if (!TextUtils.isEmpty(data.link_url)) {
                SearchHistoryUtils.saveDiscoverSearchHistoryData(activity, data.title)
                BooheeScheme.handleUrl(activity, data.link_url)
            } else if (!TextUtils.isEmpty(data.title)) {
                SearchContentActivity.comeOnBaby(activity, data.title)
                activity.finish()
            }
        }
    }

    /**
     * A null list is ignored; any other list, even an empty one, replaces all rows and redraws
     * them.
     */
    fun setData(list: MutableList<DiscoverHotSearchResp.DataBean>?) {
        if (list != null) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

}
