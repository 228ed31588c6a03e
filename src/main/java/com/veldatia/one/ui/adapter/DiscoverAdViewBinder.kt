/*
 * Binds SubContent ad items through data binding into cards sized so that two fit across the
 * screen. Each bind resets the root's width and its left and right margins by position. It then
 * sets the view model and the item and runs the bindings at once.
 */
package com.veldatia.one.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemDiscoverAdBinding
import com.veldatia.one.model.SubContent
import com.veldatia.one.ui.viewmodel.DiscoverSubVM
import com.belnofen.common_library.utils.ViewUtils
import com.veldatia.one.utils.databinding.BindingHolder
import me.drakeet.multitype.ItemViewBinder

class DiscoverAdViewBinder(private val vm: DiscoverSubVM) : ItemViewBinder<SubContent, BindingHolder<ItemDiscoverAdBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDiscoverAdBinding> {
        return BindingHolder(ItemDiscoverAdBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder<ItemDiscoverAdBinding>, item: SubContent) {
        val binding: ItemDiscoverAdBinding = holder.binding
        // The 50dp is the 20dp outer margins at both ends plus the 10dp gap. With a 1080px screen
        // at 3x density that is 150px, so each card gets (1080 - 150) / 2 = 465px.
        binding.root.layoutParams.width = (ViewUtils.getScreenWidth(binding.root.context) - ViewUtils.dip2px(binding.root.context, 50f)) / 2
        (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = when (holder.adapterPosition) {
                0 -> {
                    ViewUtils.dip2px(binding.root.context, 20f)
                }
                else -> {
                    ViewUtils.dip2px(binding.root.context, 10f)
                }
            }
            // Only the last item gets a 20dp right margin. A lone item is both first and last, so
            // it gets 20dp on each side.
            rightMargin = if (holder.adapterPosition == adapter.itemCount - 1) {
                ViewUtils.dip2px(binding.root.context, 20f)
            } else {
                0
            }
        }
        // Needed because the layout params were changed in place, and a recycled view would
        // otherwise keep its old size and margins.
        binding.root.requestLayout()
        binding.vm = vm
        binding.data = item
        // Applies the bound values in this pass rather than on the next frame, so a recycled row
        // never shows stale data.
        binding.executePendingBindings()
    }
}
