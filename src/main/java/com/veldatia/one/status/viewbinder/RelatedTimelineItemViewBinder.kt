/*
 * Binds a single related-post card. It shows the post's rich body text and one preview image,
 * marks videos with an overlay, and opens the post's comment list when the card is tapped.
 */
package com.veldatia.one.status.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.app.discover.entity.PostViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import me.drakeet.multitype.ItemViewBinder

/**
 * 帖子动态卡片简单信息
 */
class RelatedTimelineItemViewBinder : ItemViewBinder<PostViewModel, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_related_timeline, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PostViewModel) {
        holder.getView<TextView>(R.id.tv_content).text = item.baseVM.bodyRichText
        // Image precedence: the first nine-grid image's middle_url comes first, then the video
        // cover if it is non-empty, otherwise nothing. A post with both images and a video
        // therefore shows its first image.
        if (!DataUtils.isEmpty(item.nineImgUrls)) {
            holder.getView<ImageView>(R.id.img).load(item.nineImgUrls[0].middle_url)
        } else if (item.videoVM != null && !TextUtils.isEmpty(item.videoVM.coverImgUrl)) {
            holder.getView<ImageView>(R.id.img).load(item.videoVM.coverImgUrl)
        } else {
            // Holders are reused, so the image has to be cleared here or the previous post's
            // picture would stay visible.
            holder.getView<ImageView>(R.id.img).setImageDrawable(null)
        }
        // The video marker depends only on whether videoVM exists, not on which image was chosen
        // above.
        holder.getView<View>(R.id.img_video).visibility = if (item.videoVM == null) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener {
            TimelineCommentListActivity.start(it.context, item.baseVM.id, null, true)
            // The click is reported to the Sensors Data tracker after the activity is started.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
