/*
 * Renders a HomeCourseLabel as a horizontal nested list. HomeCourseLabelAdapter does the per-label
 * work using the shared DiscoverSubVM.
 */
package com.veldatia.one.ui.adapter.binder

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemHomeCourseLabelsBinding
import com.veldatia.one.model.course.HomeCourseLabel
import com.veldatia.one.ui.adapter.HomeCourseLabelAdapter
import com.veldatia.one.ui.viewmodel.DiscoverSubVM
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class LabelViewBinder(private val vm: DiscoverSubVM) : ItemViewBinder<HomeCourseLabel,
        BindingHolder<ItemHomeCourseLabelsBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup):
            BindingHolder<ItemHomeCourseLabelsBinding> {
        return BindingHolder(ItemHomeCourseLabelsBinding.inflate(inflater, parent, false))
    }

    /**
     * Nothing is set on the outer binding itself. The row's content comes only from the nested
     * list.
     */
    override fun onBindViewHolder(holder: BindingHolder<ItemHomeCourseLabelsBinding>,
                                  item: HomeCourseLabel) {
        holder.binding.rv.apply {
            // A new horizontal layout manager is attached on every bind, replacing whatever the
            // recycled row held.
            layoutManager = LinearLayoutManager(holder.binding.root.context,
                    LinearLayoutManager.HORIZONTAL, false)
            // A fresh adapter is built for each bind, so its cached cell width is recomputed from
            // this item's label count. A row of 3 labels and a row of 5 labels each fill the
            // screen width.
            val labelAdapter = HomeCourseLabelAdapter(vm, item)
            adapter = labelAdapter
        }
    }
}
