/*
 * Binds a Topic into a data-bound row. Tapping the row hands the topic to the caller's block.
 * Tapping the follow button posts a favourite toggle to the server and, only on success, flips the
 * local followed flag and refreshes the binding. In select mode the follow button is hidden.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.content.Context
import android.view.View
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.databinding.ItemTopicV2Binding
import com.veldatia.one.utils.databinding.BindingHolderV2
import com.veldatia.one.utils.databinding.ItemBindingViewBinder
import com.belnofen.common_library.account.clickPermissionValidationV2
import com.belnofen.common_library.model.community.Topic
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import org.json.JSONObject

class HotTopicVB(
    val type: Long,
    val isSelectTopic: Boolean?,
    val block: (Topic) -> Unit
) : ItemBindingViewBinder<Topic, ItemTopicV2Binding>(R.layout.item_topic_v2) {
    override fun onBindViewHolder(holder: BindingHolderV2<out ItemTopicV2Binding>, item: Topic) {
        holder.binding.item = item
        holder.itemView.setOnAvoidMultipleClickListener {
            block.invoke(item)
        }

        holder.binding.sbtFollow.setOnAvoidMultipleClickListener {
            if (clickPermissionValidationV2()){
                careTopic(holder.itemView.context, item){
                    // This runs only from the ok callback, so a failed request leaves the followed
                    // state unchanged.
                    item.followed = !item.followed
                    holder.binding.item = item
                    holder.binding.executePendingBindings()
                }
            }

        }

        // INVISIBLE keeps the button's space in the layout. A null isSelectTopic is treated like
        // false, so the button is shown.
        holder.binding.sbtFollow.visibility = if (isSelectTopic == true) View.INVISIBLE else View.VISIBLE

        // A title that already contains any '#' is shown as is. Otherwise it is wrapped, so "run"
        // becomes "#run#".
        if (item.title.contains("#")){
            holder.binding.tvTopicName.text = item.title
        }else{
            holder.binding.tvTopicName.text = "#${item.title}#"
        }

        holder.binding.item = item
        holder.binding.executePendingBindings()
    }

    fun careTopic(context: Context, topic: Topic, block: () -> Unit) {
        val params = JsonParams()
        params.put("id", topic.topic_id)
        // The request sends the inverse of the current state, so an already-followed topic sends
        // favorite=false.
        params.put("favorite", !topic.followed)
        StatusApi.post(context, "/api/v1/topics/favorite", params, object : OkHttpCallback() {
            override fun ok(obj: JSONObject) {
                super.ok(obj)
                block.invoke()
            }
        })
    }
}
