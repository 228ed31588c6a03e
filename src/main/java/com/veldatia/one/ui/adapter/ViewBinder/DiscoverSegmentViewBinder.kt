/*
 * Shows a Section as a row that holds a horizontal nested RecyclerView, whose SubContent items are
 * drawn by DiscoverAdViewBinder with the shared DiscoverSubVM. Each bind builds a new
 * MultiTypeAdapter over an empty list, and the binder itself adds no items to it; only the view
 * model and the Section reach the row layout.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.one.databinding.ItemDiscoverContentBinding
import com.belnofen.common_library.model.other.Section
import com.veldatia.one.model.SubContent
import com.veldatia.one.ui.adapter.DiscoverAdViewBinder
import com.veldatia.one.ui.viewmodel.DiscoverSubVM
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class DiscoverSegmentViewBinder(private val vm: DiscoverSubVM) : ItemViewBinder<Section, BindingHolder<out ItemDiscoverContentBinding>>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDiscoverContentBinding> {
        val binding = ItemDiscoverContentBinding.inflate(inflater, parent, false)
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingHolder<out ItemDiscoverContentBinding>, item: Section) {
        val itemBinding = holder.binding
        itemBinding.apply {
            // A new adapter on every bind keeps a recycled row from carrying over the previous
            // Section's inner adapter.
            val adapter = MultiTypeAdapter(ArrayList<Any>())
            adapter.register(SubContent::class.java, DiscoverAdViewBinder(vm))
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
            // Not focusable, so the inner list does not take focus inside the outer list.
            rv.isFocusable = false
            // Without an item animator, inner list changes appear at once with no default change
            // animation.
            rv.itemAnimator = null
            vm = this@DiscoverSegmentViewBinder.vm
            data = item
            // Applies vm and data before returning, so a recycled row is not drawn with the old
            // Section.
            executePendingBindings()
        }
    }

}
