/*
 * Fills one row of a MultiType list from a CourseDailyHistoryItem: a 3dp rounded thumbnail, a
 * title, a subtitle and a learner count. Tapping the row fires a statistics request for the item's
 * id and then opens the comment list for its post_id without waiting for that request. The
 * divider's left inset depends on whether the row is the last one in the adapter.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.CourseDailyHistoryItem
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class CourseDailyHistoryViewBinder : ItemViewBinder<CourseDailyHistoryItem, SimpleRcvViewHolder>() {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: CourseDailyHistoryItem) {
        val llItem = holder.getView<LinearLayout>(R.id.ll_item)
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvSubTitle = holder.getView<TextView>(R.id.tv_sub_title)
        val tvNumber = holder.getView<TextView>(R.id.tv_number)
        val divider = holder.getView<View>(R.id.divider)

        llItem.setOnClickListener {
            // Both handlers are empty, so the response is ignored and an error is swallowed
            // instead of reaching RxJava's default error handling.
            CourseRepository.postDailyCourseStatistic(item.id).subscribe({

            }) { }
            TimelineCommentListActivity.start(ivImage.context, item.post_id, null, false)
        }

        ImageLoaderProxy.loadRoundedCorners(ivImage.context, item.thumb_url, ViewUtils.dip2px(MyApplication.getContext(), 3f), ivImage)
        tvTitle.text = item.title.emptyProcess()
        tvSubTitle.text = item.sub_title.emptyProcess()
        // For a learning_count of 12 this reads 12人已学习.
        tvNumber.text = "${item.learning_count}人已学习"

        val layoutParams = divider.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // With itemCount 5, position 4 gets a 0dp inset so its divider spans the row, while
            // positions 0 to 3 get 110dp. The margin is set on every bind because holders are
            // recycled.
            layoutParams.leftMargin = if (holder.adapterPosition == adapter.itemCount - 1) {
                ViewUtils.dip2px(MyApplication.getContext(), 0f)
            } else {
                ViewUtils.dip2px(MyApplication.getContext(), 110f)
            }
        }
        // The margin was changed on the existing params object, so a layout pass is requested to
        // apply it.
        divider.requestLayout()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_course_daily_history, parent, false))
    }
}
