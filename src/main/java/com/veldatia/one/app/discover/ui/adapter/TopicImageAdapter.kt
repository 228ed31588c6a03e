/*
 * Shows a list of topic names as tags prefixed with #, each opening that topic's screen when
 * tapped. setData replaces all topics and redraws the list. The click handler reads the topic at
 * the position the row was bound at.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.TopicActivity
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.utils.ViewUtils

class TopicImageAdapter(
        val topics: MutableList<String> = mutableListOf()) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_topic_tag,
                        parent, false
                )
        )
    }

    /**
     * Clears, then adds, so the list is replaced rather than extended.
     */
    fun setData(topicList: List<String>) {
        topics.clear()
        topics.addAll(topicList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        holder.getView<TextView>(R.id.topic_tag).text = "#${topics[position]}"
        holder.itemView?.setOnClickListener {
            // The statistics call runs on every tap, even when the permission check below returns
            // false.
            statisticsRegistrationPage("community_interact")

            // Only when the check passes does the tap start TopicActivity with the topic text
            // under extra_topic. After that launch, it reports the visit through SensorsUtils.
            if (clickPermissionValidation()) {
                holder.itemView.context.startActivity(Intent(holder.itemView.context, TopicActivity::class
                        .java).apply {
                    putExtra("extra_topic", topics[position])
                })

                SensorsUtils.toSocietyTopic(holder.itemView.context, ViewUtils.getString(R.string.source_moment_attachment), topics[position])
            }

        }
    }
}
