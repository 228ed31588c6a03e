/*
 * Renders CategoryCourse rows from the list it is given, without copying it, so the owner's
 * changes show once it calls notify. Each bind fills the icon, titles, learner count, price and
 * lesson count text. Tapping a row opens the course list for that course's id.
 */
package com.veldatia.one.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.course.ui.activity.CourseListActivity
import com.veldatia.one.model.course.CategoryCourse
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.utils.ViewUtils

class CategoryCourseAdapter(val mList: List<CategoryCourse>) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    override fun getItemCount() = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SimpleRcvViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_course,parent,false)
    )

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val item = mList[position]

        val llItem = holder.getView<LinearLayout>(R.id.ll_item)
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvSubName = holder.getView<TextView>(R.id.tv_sub_name)
        val tvLearnNum = holder.getView<TextView>(R.id.tv_learn_number)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvCourseNum = holder.getView<TextView>(R.id.tv_course_num)

        llItem.setOnClickListener {
            CourseListActivity.comeOnBaby(llItem.context, item.id)
        }

        ivIcon.load(
                url =  item.thumb_url,
                radius = ViewUtils.dip2px(MyApplication.getContext(), 4f)
        )

        tvName.text = item.title.emptyProcess()
        tvSubName.text = item.sub_title.emptyProcess()
        // Counts below 10000 are shown as is. Larger counts are divided by 10000 through
        // ArithmeticUtil.div with a last argument of 1 and get the 万 unit, so 25000 gives
        // 2.5万人正在学习.
        tvLearnNum.text = if (item.popularity < 10000) ("${item.popularity}人正在学习") else "${ ArithmeticUtil.div(item.popularity,10000f,1)}万人正在学习"
        // When need_purchase is false, the row shows 免费 whatever the price holds.
        tvPrice.text = if (item.need_purchase) "¥ " + item.price else "免费"

        // tbc selects the "updated to N" wording over "N complete". media_type "video" uses the 课
        // unit, and any other value uses 期.
        if (item.tbc){
            tvCourseNum.text = if (item.media_type == "video") "更新至"+item.lessons_num +"课" else "更新至"+item.lessons_num +"期"
        }else{
            tvCourseNum.text = if (item.media_type == "video") "${item.lessons_num}课全" else "${item.lessons_num}期全"
        }
    }
}
