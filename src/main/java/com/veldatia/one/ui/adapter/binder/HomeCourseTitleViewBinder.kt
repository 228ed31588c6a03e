/*
 * Binds a HomeCourseTitle and the shared CourseHomeVM into a title row. All display logic sits in
 * the layout's binding expressions; nothing is computed here.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemHomeCourseTitleBinding
import com.veldatia.one.model.course.HomeCourseTitle
import com.veldatia.one.ui.viewmodel.CourseHomeVM
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class HomeCourseTitleViewBinder(private val vm: CourseHomeVM) :
        ItemViewBinder<HomeCourseTitle, BindingHolder<ItemHomeCourseTitleBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): BindingHolder<ItemHomeCourseTitleBinding> {
        return BindingHolder(ItemHomeCourseTitleBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder<ItemHomeCourseTitleBinding>,
                                  item: HomeCourseTitle) {
        // The view model is set before the data, and both are set on every bind, so a recycled row
        // always points to the current item.
        holder.binding.vm = vm
        holder.binding.data = item
        // Runs the pending bindings now rather than on the next frame, which stops a recycled row
        // from briefly showing the title it held before.
        holder.binding.executePendingBindings()
    }

}
