/*
 * Renders one course hit in a search result list as a multitype row. Each bind reads four views
 * from the holder. It attaches a click to the ll_item container that opens the course list screen
 * for the item's id. It then fills the rounded icon and the two title lines from the response
 * item.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.view.LayoutInflater
import android.view.View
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
import com.veldatia.one.app.discover.entity.KnowledgeSearchCourseItemResp
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.drakeet.multitype.ItemViewBinder

class CourseSearchCourseVB : ItemViewBinder<KnowledgeSearchCourseItemResp, SimpleRcvViewHolder>() {
    public override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.layout_item_course_search_course, parent, false))
    }

    public override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: KnowledgeSearchCourseItemResp) {
        var llItem = holder.getView<LinearLayout>(R.id.ll_item)
        var ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        var tvName = holder.getView<TextView>(R.id.tv_name)
        var tvSubName = holder.getView<TextView>(R.id.tv_sub_name)
        // The listener captures this bind's item, so setting it again on each bind keeps recycled
        // rows pointing at the course they show.
        llItem.setOnClickListener(View.OnClickListener {
            CourseListActivity.comeOnBaby(llItem.context, item.id)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // The corner radius is 6 dp converted to pixels with the application context, so it scales
        // with screen density. No explicit context is passed to load.
        ivIcon.load(item.background_pic_url, context = null, radius = ViewUtils.dip2px(MyApplication.getContext(), 6.0f))
        tvName.text = item.title.emptyProcess()
        tvSubName.text = item.sub_title.emptyProcess()
    }
}
