/*
 * Binds one course search result into a row: it loads the background picture with rounded corners,
 * sets the title and subtitle through emptyProcess, and opens the course list for the item's id
 * when the row body is tapped. onCreateViewHolder inflates the course layout once per row, and
 * onBindViewHolder fills it again each time the row is reused.
 */
package com.veldatia.one.app.community.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.course.ui.activity.CourseListActivity
import com.veldatia.one.app.community.ui.model.KnowledgeSearchCourseItemResp
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class CourseSearchCourseVB : ItemViewBinder<KnowledgeSearchCourseItemResp, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.layout_item_course_search_course, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: KnowledgeSearchCourseItemResp) {

        val llItem = holder.getView(R.id.ll_item) as LinearLayout
        val ivIcon = holder.getView(R.id.iv_icon) as ImageView
        val tvName = holder.getView(R.id.tv_name) as TextView
        val tvSubName = holder.getView(R.id.tv_sub_name) as TextView

        // The listener sits on ll_item, not on itemView, so only taps inside that layout open the
        // course list; it is replaced on each bind, so it uses the current item's id.
        llItem.setOnClickListener {

            CourseListActivity.comeOnBaby(llItem.context, item.id)

        }
        // The radius is passed in pixels, converted from 6dp with the application context, so
        // corners keep the same physical size across screen densities.
        ivIcon.load(item.background_pic_url, radius = ViewUtils.dip2px(MyApplication.getContext(), 6f))

        tvName.text = item.title.emptyProcess()
        tvSubName.text = item.sub_title.emptyProcess()

    }
}
