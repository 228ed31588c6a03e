/*
 * Binds a CategoryCourse to a course card row, filling the title, subtitle, learner count, lesson
 * count, optional badge and a rounded thumbnail. A tap on the row opens CourseListActivity with
 * the course id.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.course.ui.activity.CourseListActivity
import com.veldatia.one.model.course.CategoryCourse
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class CourseChildVB : ItemViewBinder<CategoryCourse, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = SimpleRcvViewHolder(inflater.inflate(R.layout.item_category_course_v2, parent, false))

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: CategoryCourse
    ) {
        val llItem = holder.getView(R.id.ll_item) as LinearLayout
        val ivIcon = holder.getView(com.belnofen.baby_library.R.id.iv_icon) as ImageView
        val tvTitle = holder.getView(R.id.tv_title) as TextView
        val tvBadgeText = holder.getView(R.id.tv_badge_text) as TextView
        val tvSubTitle = holder.getView(R.id.tv_sub_title) as TextView
        val tvLearnNumber = holder.getView(R.id.tv_learn_number) as TextView
        val tvLesson = holder.getView(R.id.tv_lesson) as TextView
        // The listener is replaced on every bind, so a recycled row opens the course it currently
        // shows.
        llItem.setOnClickListener {
            CourseListActivity.comeOnBaby(llItem.context, item.id)
        }
        // The 4dp corner radius is converted to pixels before the thumbnail loads.
        ivIcon.load(
            item.thumb_url,
            radius = ViewUtils.dip2px(MyApplication.getContext(), 4f)
        )
        tvTitle.text = item.title.emptyProcess()
        tvSubTitle.text = item.sub_title.emptyProcess()
        // Counts under 10000 are shown as they are, so 9999 stays 9999. From 10000 up, the count
        // goes through ArithmeticUtil.div with divisor 10000 and scale 1 and is shown with the 万
        // suffix.
        val learnNum = if (item.popularity < 10000) "${item.popularity}人正在学习"
        else "${ArithmeticUtil.div(item.popularity, 10000f, 1)}万人正在学习"
        tvLearnNumber.text = learnNum
        val lessension = "${item.lessons_num}课"
        tvBadgeText.apply {
            // Rows are recycled, so the badge must be hidden explicitly when its text is empty,
            // and GONE also frees its space.
            if (item.badge_text.isNotEmpty()) {
                visibility = View.VISIBLE
                text = item.badge_text
            } else {
                visibility = View.GONE
            }
        }
        tvLesson.text = lessension
    }

}
