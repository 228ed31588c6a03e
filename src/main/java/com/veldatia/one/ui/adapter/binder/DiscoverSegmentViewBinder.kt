/*
 * Binds a Section into a row that holds its own horizontal RecyclerView, with DiscoverSubVM and
 * the Section passed to the row's data binding. The nested list uses a MultiTypeAdapter that
 * renders only SubContent items, through DiscoverAdViewBinder.
 */
package com.veldatia.one.ui.adapter.binder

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

class DiscoverSegmentViewBinder(private val vm: DiscoverSubVM) : ItemViewBinder<Section, BindingHolder<ItemDiscoverContentBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDiscoverContentBinding> {
        return BindingHolder(ItemDiscoverContentBinding.inflate(inflater, parent, false))
    }

    /**
     * Each bind builds a fresh nested adapter and layout manager, so a recycled row keeps nothing
     * from the Section it showed before.
     */
    override fun onBindViewHolder(holder: BindingHolder<ItemDiscoverContentBinding>, item: Section) {
        val binding = holder.binding
        binding.rv.apply {
            val items = ArrayList<Any>()
            adapter = MultiTypeAdapter(items).apply {
                // Only SubContent is registered. Any other item type in this list has no binder.
                register(SubContent::class.java, DiscoverAdViewBinder(vm))
            }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Keeps the nested list from taking focus, which could otherwise scroll the outer list
            // toward it.
            isFocusable = false
            // Turns off item change animations for the nested list.
            itemAnimator = null
        }
        binding.vm = vm
        binding.data = item
        // Binds now instead of on the next frame, so a recycled row never briefly shows the
        // previous Section.
        binding.executePendingBindings()
    }
}
