/*
 * Binds one record line of a member's history into item_circle_friends_record, putting the record
 * time in tv_time and the content in tv_circleContent. A marker word in the content is swapped for
 * an up or down icon through replaceTextToImage. CircleRecordDetailViewBinder creates one of these
 * binders for each nested list it builds.
 */
package com.veldatia.one.app.companionCircle.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.util.replaceTextToImage
import com.belnofen.common_library.model.companionCircle.FriendsCycleRecordList
import me.drakeet.multitype.ItemViewBinder

class CircleRecordDetailItemViewBinder : ItemViewBinder<FriendsCycleRecordList, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_circle_friends_record, parent, false))
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FriendsCycleRecordList) {
        val time = holder.getView<TextView>(R.id.tv_time)
        val tvCircleContent = holder.getView<TextView>(R.id.tv_circleContent)
        // When the content is null, this block is skipped and the content view is left as it was
        // from any earlier bind.
        item.content?.let {
            when {
                // The check order decides the icon: content containing both the decrease word and
                // the increase word matches this branch first and gets the down icon only.
                it.contains("减少") -> tvCircleContent.replaceTextToImage(it, "减少", R.drawable.icon_circle_record_down)
                it.contains("增加") -> tvCircleContent.replaceTextToImage(it, "增加", R.drawable.icon_circle_record_add)
                else -> tvCircleContent.text = it
            }
        }
        time.setNoEmptyText(item.record_time)
    }

}
