/*
 * Binds a HomeCourseLabel entry in the home MultiTypeAdapter list to a row that holds its own
 * horizontal RecyclerView. That inner list gets its own HomeCourseLabelAdapter, built from the
 * shared CourseHomeVM and the bound item.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.one.databinding.ItemHomeCourseLabelsBinding
import com.veldatia.one.model.course.HomeCourseLabel
import com.veldatia.one.ui.adapter.HomeCourseLabelAdapter
import com.veldatia.one.ui.viewmodel.CourseHomeVM
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder

class HomeCourseLabelViewBinder(private val vm: CourseHomeVM)
    : ItemViewBinder<HomeCourseLabel, BindingHolder<out ItemHomeCourseLabelsBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemHomeCourseLabelsBinding> =
            BindingHolder(ItemHomeCourseLabelsBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: BindingHolder<out ItemHomeCourseLabelsBinding>, item: HomeCourseLabel) {
        with(holder.binding.rv) {
            // Every bind makes a new layout manager and adapter, so a recycled row shows the
            // labels of the item just bound instead of the previous one.
            layoutManager = LinearLayoutManager(holder.binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = HomeCourseLabelAdapter(vm, item)
        }
    }
}
