/*
 * Fills a course lesson card from HomeCourseLessons. The layout gets the view model and the item
 * through data binding, while the learner count and lesson count texts are built in code. Both
 * texts are set again on every bind, so a recycled card never keeps the previous course's text.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.one.databinding.ItemHomeCourseLessonBinding
import com.veldatia.one.model.course.HomeCourseLessons
import com.veldatia.one.ui.viewmodel.CourseHomeVM
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder

/**
 *  课程 Binder
 */
class HomeCourseLessonsViewBinder(private val vm: CourseHomeVM) :
    ItemViewBinder<HomeCourseLessons, BindingHolder<out ItemHomeCourseLessonBinding>>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BindingHolder<ItemHomeCourseLessonBinding> =
        BindingHolder(ItemHomeCourseLessonBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: BindingHolder<out ItemHomeCourseLessonBinding>, item: HomeCourseLessons) {
        holder.binding.vm = vm
        holder.binding.data = item

        // Counts below 10000 show the raw number, so 9999 gives "9999人正在学习". From 10000 up, the
        // count goes through ArithmeticUtil.div with 10000f and 1, and the 万 suffix follows.
        holder.binding.tvLearnNumber.text =
            if (item.popularity < 10000)
                "${item.popularity}人正在学习"
            else
                "${ArithmeticUtil.div(item.popularity, 10000f, 1)}万人正在学习"

        // isTbc picks the 更新至 wording and otherwise the 全 wording. A media_type of "video" picks
        // 课, and any other value, null included, picks 期.
        if (item.isTbc) {
            holder.binding.tvCourseNum.text =
                if (item.media_type == "video")
                    "更新至${item.lessons_num}课"
                else
                    "更新至${item.lessons_num}期"
        } else {
            holder.binding.tvCourseNum.text =
                if (item.media_type == "video")
                    "${item.lessons_num}课全"
                else
                    "${item.lessons_num}期全"
        }
        holder.binding.executePendingBindings()
    }
}
