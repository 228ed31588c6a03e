/*
 * Lists topic names as tags that start with "#", and each tag opens the topic screen when tapped.
 * The adapter owns its string list: setData clears and refills it, then redraws all rows. A tap
 * starts TopicActivity with the topic under "extra_topic" and reports the visit through
 * SensorsUtils, using the moment-attachment source.
 */
package com.veldatia.one.status.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.TopicActivity
import com.belnofen.common_library.utils.ViewUtils

class TopicImageAdapter(
    val topics: MutableList<String> = mutableListOf()
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_topic_tag, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return topics.count()
    }

    fun setData(topicList: List<String>) {
        topics.clear()
        topics.addAll(topicList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        // A topic "cat" shows as "#cat". The stored string has no prefix.
        holder.getView<TextView>(R.id.topic_tag).text = "#${topics[position]}"
        // The activity starts before the event is logged. Both use the topic text without "#".
        holder.itemView?.setOnClickListener {
            val intent = Intent(holder.itemView.context, TopicActivity::class.java)
            intent.putExtra("extra_topic", topics[position])
            holder.itemView.context.startActivity(intent)
            SensorsUtils.toSocietyTopic(
                holder.itemView.context,
                ViewUtils.getString(R.string.source_moment_attachment),
                topics[position]
            )
        }
    }

}
