/*
 * Lists hot search entries on the discover search screen, each with a title and an optional badge.
 * setData replaces the list and refreshes all rows. onBindViewHolder fills the row and sets a
 * click that first records a Sensors event, then picks one of two paths depending on which fields
 * are filled.
 */
package com.veldatia.one.app.discover.ui.adapter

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
import com.veldatia.one.app.discover.entity.DiscoverHotSearchResp
import com.veldatia.one.app.discover.entity.DiscoverHotSearchResp.DataBean
import com.veldatia.one.app.discover.ui.activity.DiscoverSearchActivity
import com.veldatia.one.app.discover.ui.activity.SearchContentActivity
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.SearchHistoryUtils

class DiscoverHotRvViewAdapter(private val activity: DiscoverSearchActivity) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mData = ArrayList<DataBean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_item_rv_discover_hot, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val tvHotItem = holder?.getView<TextView>(R.id.tv_hot_item)
        val tvItemTag = holder?.getView<TextView>(R.id.tv_item_tag)
        val bean = mData[position]
        tvHotItem?.text = bean.title

        // The badge is hidden with GONE when badge_text is empty, so a recycled row never keeps
        // the previous item's badge and takes no space.
        if (!TextUtils.isEmpty(bean.badge_text)) {
            tvItemTag?.visibility = View.VISIBLE
            tvItemTag?.text = bean.badge_text
        } else {
            tvItemTag?.visibility = View.GONE
        }

        holder?.itemView?.setOnAvoidMultipleClickListener {
            SensorsUtils.app_click_society_popular_search(bean.title)
            // A link takes priority: the title is saved to discover history and the link is handed
            // to BooheeScheme, leaving this activity open. With no link but a title, the title is
            // searched directly and the activity finishes. With neither, only the tracking event
            // fires.
            if (!TextUtils.isEmpty(bean.link_url)) {
                // 保存发现页搜索历史记录
                SearchHistoryUtils.saveDiscoverSearchHistoryData(activity, bean.title)

                BooheeScheme.handleUrl(activity, bean.link_url)
            } else if (!TextUtils.isEmpty(bean.title)) {
                SearchContentActivity.comeOnBaby(activity, bean.title)
                activity.finish()
            }
        }
    }

    fun setData(list: List<DiscoverHotSearchResp.DataBean>?) {
        if (null == list) {
            return
        }

        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }
}
