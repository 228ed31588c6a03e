/*
 * Shows hot topics as cover images with titles, followed by one extra tile that leads to the topic
 * square. The view type chosen for a position decides two things: which layout is inflated, and
 * which click handler is attached when the row is bound. Every click first records a statistics
 * call. It then passes a permission check before any navigation happens.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.model.community.HotTopic
import com.belnofen.common_library.utils.ViewUtils

class HotTopicImageAdapter(val hotTopics: MutableList<HotTopic> = ArrayList()) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return if (viewType == TYPE_NORMAL) {
            SimpleRcvViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_cover_img, parent, false))
        } else {
            SimpleRcvViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_square_text, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the more tile. With 3 topics the item count is 4, so
        // position 3 is TYPE_MORE and positions 0–2 index hotTopics directly. An empty list shows
        // only the more tile.
        return if (position == itemCount - 1) TYPE_MORE else TYPE_NORMAL
    }

    // one extra trailing item that opens the topic square
    override fun getItemCount(): Int {
        return hotTopics.size + 1
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // This branch runs only for positions below hotTopics.size, so the index is always in
            // range.
            val url = hotTopics[position].pic_url
            val topicImg: ImageView? = holder.itemView?.findViewById(R.id.img)
            ImageLoaderProxy.load(url, topicImg)

            val title: TextView = holder.itemView.findViewById(R.id.title)
            // Every '#' is removed, so "#run#" displays as "run". A null title leaves the text
            // null.
            title.text = hotTopics[position].title?.replace("#", "")

            // The click reads hotTopics[position] when the tap happens, not when the row is bound.
            // The list must therefore be rebound whenever its contents change.
            holder.itemView.setOnAvoidMultipleClickListener {
                statisticsRegistrationPage("community_interact")
                if (clickPermissionValidation()) {
                    // Tracking and navigation happen only when both the title and the url are
                    // non-empty. Otherwise the tap ends after the statistics and permission calls.
                    if (!TextUtils.isEmpty(hotTopics[position].title) && !TextUtils.isEmpty(hotTopics[position].url)) {
                        SensorsUtils.toSocietyTopic(it.context, ViewUtils.getString(R.string.source_moment_topics),
                                hotTopics[position].title, hotTopics[position].url)
                        BooheeScheme.handleUrl(holder.itemView.context, hotTopics[position].url)
                    }
                }
            }
        } else {
            // The trailing tile ignores topic data and always routes to the topic square.
            holder.itemView?.setOnAvoidMultipleClickListener {
                statisticsRegistrationPage("community_interact")
                if (clickPermissionValidation()) {
                    CommonRouter.toTopicSquare()
                }
            }
        }
    }
}
