/*
 * Binds each CourseDailyHistoryItem to a row with a rounded thumbnail, title, subtitle and learner
 * count. A tap reports the course to CourseRepository, opens the post's comment list through
 * TimelineCommentListActivity and records the click for analytics. The divider under each row is
 * indented on every row except the last.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.CourseDailyHistoryItem
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import me.drakeet.multitype.ItemViewBinder

class CourseDailyHistoryViewBinder : ItemViewBinder<CourseDailyHistoryItem
        , SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_course_daily_history, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: CourseDailyHistoryItem) {
        val llItem = holder.getView(R.id.ll_item) as LinearLayout
        // The icon and title ids come from the core module's R, unlike the other views in this
        // layout.
        val ivIcon = holder.getView(com.veldatia.core.R.id.iv_icon) as ImageView
        val tvTitle = holder.getView(com.veldatia.core.R.id.tv_title) as TextView
        val tvSubTitle = holder.getView(R.id.tv_sub_title) as TextView
        val tvNumber = holder.getView(R.id.tv_number) as TextView
        val divider = holder.getView(R.id.divider)
        llItem.setOnClickListener {
            // The statistic call's result and errors are both ignored, and the comment list opens
            // without waiting for it.
            CourseRepository.postDailyCourseStatistic(item.id)
                    .subscribe(Action { }, Consumer { })
            TimelineCommentListActivity.start(ivIcon.context, item.post_id, null, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ImageLoaderProxy
                .loadRoundedCorners(ivIcon.context, item.thumb_url, ViewUtils.dip2px(MyApplication.getContext(), 3f), ivIcon)
        tvTitle.text = item.title.emptyProcess()
        tvSubTitle.text = item.sub_title.emptyProcess()
        // Shows learning_count followed by a fixed learners label.
        tvNumber.text = "${item.learning_count}人已学习"
        (divider.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // The indent follows adapterPosition at bind time. In a 5-item list, position 4 gets
            // 0dp and positions 0 to 3 get 110dp.
            leftMargin = if (holder.adapterPosition == adapter.itemCount - 1) {
                ViewUtils.dip2px(MyApplication.getContext(), 0f)
            } else {
                ViewUtils.dip2px(MyApplication.getContext(), 110f)
            }
        }
        // requestLayout makes the edited margin take effect on this row.
        divider.requestLayout()
    }
}
