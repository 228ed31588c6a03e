/*
 * Binds a HomeCourseLessons item into a course card. The learner count and lesson count are set in
 * code, not through the binding.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.one.databinding.ItemHomeCourseLessonBinding
import com.veldatia.one.model.course.HomeCourseLessons
import com.veldatia.one.ui.viewmodel.CourseHomeVM
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class HomeCourseLessonsViewBinder(private val vm: CourseHomeVM) :
        ItemViewBinder<HomeCourseLessons, BindingHolder<ItemHomeCourseLessonBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): BindingHolder<ItemHomeCourseLessonBinding> {
        val binding = ItemHomeCourseLessonBinding.inflate(inflater, parent, false)
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingHolder<ItemHomeCourseLessonBinding>,
                                  item: HomeCourseLessons) {
        holder.binding.vm = vm
        holder.binding.data = item
        // Counts below 10000 show as they are. From 10000 upward, the value goes through
        // ArithmeticUtil.div by 10000 with argument 1, and the result is shown with the 万 suffix.
        // For example, 9999 takes the first branch and 10000 takes the second.
        holder.binding.tvLearnNumber.text =
                if (item.popularity < 10000) "${item.popularity}人正在学习"
                else "${ArithmeticUtil.div(item.popularity.toFloat(), 10000f, 1)}万人正在学习"
        // isTbc picks the "更新至" (updated-to) wording over the completed wording.
        if (item.isTbc) {
            // Only media_type "video" uses the 课 unit; every other value, null included, falls
            // back to 期.
            holder.binding.tvCourseNum.text = if (item.media_type == "video") {
                "更新至" + item.lessons_num + "课"
            } else {
                "更新至" + item.lessons_num + "期"
            }
        } else {
            holder.binding.tvCourseNum.text = if (item.media_type == "video") {
                item.lessons_num.toString() + "课全"
            } else {
                item.lessons_num.toString() + "期全"
            }
        }
        // Flushes pending binding updates immediately, so the texts and the bound data show on the
        // same frame.
        holder.binding.executePendingBindings()
    }
}
