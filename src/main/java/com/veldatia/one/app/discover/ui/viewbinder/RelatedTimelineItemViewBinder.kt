/*
 * Binds one related post into a row with its rich-text body, a single thumbnail, a video badge,
 * and a tap that opens that post's comment list. These rows appear inside the horizontal list that
 * RelatedTimelineViewBinder builds, one row per PostViewModel.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.status.TimelineCommentListActivity
import me.drakeet.multitype.ItemViewBinder

class RelatedTimelineItemViewBinder : ItemViewBinder<PostViewModel, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
            SimpleRcvViewHolder(inflater.inflate(R.layout.item_related_timeline, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PostViewModel) {
        val tvContent: TextView = holder.getView(R.id.tv_content)
        tvContent.text = item.baseVM.bodyRichText

        val nineGridImages = item.nineImgUrls

        val isMultiImg = !DataUtils.isEmpty(nineGridImages)
        // The first nine-grid image wins over the video cover. With neither, img is cleared
        // on this bind.
        if (isMultiImg) {
            // Only the first grid image's middle_url is used, so a post with nine images still
            // shows one thumbnail.
            holder.getView<ImageView>(R.id.img).load(nineGridImages[0].middle_url)
        } else if (item.videoVM != null && !item.videoVM.coverImgUrl.isNullOrEmpty()) {
            holder.getView<ImageView>(R.id.img).load(item.videoVM.coverImgUrl)
        } else {
            holder.getView<ImageView>(R.id.img).setImageDrawable(null)
        }

        // The badge depends only on whether videoVM is set, so a post with both grid images and a
        // video shows the grid image with the badge over it.
        holder.getView<View>(R.id.img_video).visibility = if (item.videoVM != null) View.VISIBLE else View.GONE

        // Each bind sets a new listener over the old one, so a recycled row opens the id of the
        // item bound now, not the one it showed before.
        holder.itemView.setOnClickListener {
            TimelineCommentListActivity.start(it.context, item.baseVM.id, null, true)
        }
    }
}
