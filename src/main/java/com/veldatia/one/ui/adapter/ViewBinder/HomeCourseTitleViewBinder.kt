/*
 * Binds a HomeCourseTitle header row, handing the shared CourseHomeVM and the item to the layout's
 * data-binding variables.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.one.databinding.ItemHomeCourseTitleBinding
import com.veldatia.one.model.course.HomeCourseTitle
import com.veldatia.one.ui.viewmodel.CourseHomeVM
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder

/**
 *  课程标题 Binder
 */
class HomeCourseTitleViewBinder(private val vm: CourseHomeVM) :
    ItemViewBinder<HomeCourseTitle, BindingHolder<out ItemHomeCourseTitleBinding>>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BindingHolder<ItemHomeCourseTitleBinding> =
        BindingHolder(ItemHomeCourseTitleBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: BindingHolder<out ItemHomeCourseTitleBinding>, item: HomeCourseTitle) {
        holder.binding.vm = vm
        holder.binding.data = item
        // Runs the bindings at once, so a recycled row is measured and drawn with this title
        // rather than the previous one.
        holder.binding.executePendingBindings()
    }
}
