/*
 * Binds one HomeCourseDaily item into a data-bound row for a MultiType list; every row it builds
 * shares the single CourseHomeVM passed in.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemCourseDailyBinding
import com.veldatia.one.model.course.HomeCourseDaily
import com.veldatia.one.ui.viewmodel.CourseHomeVM
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class HomeCourseDailyViewBinder(private val vm: CourseHomeVM) :
		ItemViewBinder<HomeCourseDaily, BindingHolder<ItemCourseDailyBinding>>() {

	override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemCourseDailyBinding> {
		val binding = ItemCourseDailyBinding.inflate(inflater, parent, false)
		return BindingHolder(binding)
	}

	override fun onBindViewHolder(holder: BindingHolder<ItemCourseDailyBinding>, item: HomeCourseDaily) {
		holder.binding.vm = vm
		holder.binding.dailyCourse = item
		// Applies the new values at once, so a recycled row is measured with its current item and
		// not the previous one.
		holder.binding.executePendingBindings()
	}
}
