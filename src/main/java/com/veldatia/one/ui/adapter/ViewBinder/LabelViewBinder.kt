/*
 * Renders a HomeCourseLabel row as a nested, horizontally scrolling RecyclerView inflated through
 * data binding. Each bind hands the shared DiscoverSubVM and the bound label to a fresh
 * HomeCourseLabelAdapter.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemHomeCourseLabelsBinding
import com.veldatia.one.model.course.HomeCourseLabel
import com.veldatia.one.ui.adapter.HomeCourseLabelAdapter
import com.veldatia.one.ui.viewmodel.DiscoverSubVM
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class LabelViewBinder(private val vm: DiscoverSubVM) : ItemViewBinder<HomeCourseLabel, BindingHolder<ItemHomeCourseLabelsBinding>>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemHomeCourseLabelsBinding> {
        return BindingHolder(ItemHomeCourseLabelsBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder<ItemHomeCourseLabelsBinding>, item: HomeCourseLabel) {
        with(holder) {
            // A new horizontal manager and adapter are set on every bind, so a recycled holder
            // shows the newly bound label rather than the one it held before.
            binding.rv.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            binding.rv.adapter = HomeCourseLabelAdapter(vm, item)
        }
    }

}
