/*
 * Binds one discovered-friend row in a multitype list: it inflates the item layout into a
 * BindingHolder, then on each bind hands the layout the shared view model and the item, and sets
 * the follow label from the item's isFocus flag.
 */
package com.veldatia.one.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.one.databinding.ItemDiscoverFriendBinding
import com.veldatia.one.ui.viewmodel.DiscoverFriendVM
import com.veldatia.one.utils.databinding.BindingHolder
import com.belnofen.common_library.model.other.DiscoverFriend

import me.drakeet.multitype.ItemViewBinder

class DiscoverFriendViewBinder(val vm: DiscoverFriendVM) : ItemViewBinder<DiscoverFriend, BindingHolder<out ItemDiscoverFriendBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDiscoverFriendBinding> {
        return BindingHolder(ItemDiscoverFriendBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder<out ItemDiscoverFriendBinding>, item: DiscoverFriend) {
        val binding = holder.binding
        binding.vm = vm
        binding.data = item
        // Selected state and text are both set on every bind, so a recycled row never keeps the
        // previous item's follow state; isFocus chooses between the two fixed labels.
        binding.tvFocus.isSelected = item.isFocus
        binding.tvFocus.text = if (item.isFocus) "已关注" else "关注"
    }
}
