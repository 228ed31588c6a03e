/*
 * Binds a Topic into the item_topic_v2 row. Tapping the row passes the topic to the caller's
 * block. Tapping the follow button posts a favorite toggle to the "status" client; only after the
 * server answers ok does the code flip the topic's followed flag locally and rebind. The row shows
 * the title wrapped in # marks, and the follow button is hidden in topic-selection mode.
 */
package com.veldatia.one.app.community.ui.adapter

import android.content.Context
import android.view.View
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.community.Topic
import com.veldatia.one.databinding.ItemTopicV2Binding
import com.veldatia.one.utils.databinding.BindingHolderV2
import com.veldatia.one.utils.databinding.ItemBindingViewBinder
import org.json.JSONObject

class HotTopicVB(val type: Long, val isSelectTopic: Boolean?, val block: (Topic) -> Unit) :
        ItemBindingViewBinder<Topic, ItemTopicV2Binding>(R.layout.item_topic_v2) {
    override fun onBindViewHolder(holder: BindingHolderV2<out ItemTopicV2Binding>, item: Topic) {
        holder.binding.setItem(item)
        holder.itemView.setOnAvoidMultipleClickListener {
            block.invoke(item)
        }
        holder.binding.sbtFollow.setOnAvoidMultipleClickListener {
            // The flag is flipped only inside the success callback, so a failed request leaves
            // followed and the button unchanged.
            careTopic(holder.itemView.context,item){
                item.followed = !item.followed
                holder.binding.setItem(item)
                holder.binding.executePendingBindings()
            }

        }

        // Only an explicit true hides the button, while null and false both show it; INVISIBLE
        // keeps the button's space in the layout.
        holder.binding.sbtFollow.visibility = if (isSelectTopic == true){View.INVISIBLE}else {View.VISIBLE}

        // A title such as "diet" is shown as "#diet#", while a title that already contains a #
        // anywhere is shown unchanged.
        if (item.title.contains("#")){
            holder.binding.tvTopicName.text = item.title
        }else{
            holder.binding.tvTopicName.text = "#${item.title}#"
        }
        holder.binding.setItem(item)
        holder.binding.executePendingBindings()
    }

    /**
     * 关注话题
     */
    private fun careTopic(context: Context, topic: Topic, block: () -> Unit) {
        val map = JsonParams()
        map.put("id", topic.topic_id)
        // Sends the inverse of the current state, so a followed topic is posted with
        // favorite=false to unfollow it.
        map.put("favorite", !topic.followed)
        BooheeClient.build("status").post("/api/v1/topics/favorite", map, object : JsonCallback() {
            override fun ok(json: JSONObject) {
                super.ok(json)
                block.invoke()
            }
        },context)
    }
}
