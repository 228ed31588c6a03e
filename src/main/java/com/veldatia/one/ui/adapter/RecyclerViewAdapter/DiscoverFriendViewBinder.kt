/*
 * Binds each DiscoverFriend to an inflated ItemDiscoverFriendBinding row. The row gets the shared
 * view model and the item, and its follow button takes its selected state and label from isFocus.
 */
package com.veldatia.one.ui.adapter.RecyclerViewAdapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.one.databinding.ItemDiscoverFriendBinding
import com.belnofen.common_library.model.other.DiscoverFriend
import com.veldatia.one.ui.viewmodel.DiscoverFriendVM
import com.veldatia.one.utils.databinding.BindingHolder

import me.drakeet.multitype.ItemViewBinder

class DiscoverFriendViewBinder(val vm: DiscoverFriendVM) : ItemViewBinder<DiscoverFriend, BindingHolder<out ItemDiscoverFriendBinding>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BindingHolder<ItemDiscoverFriendBinding> {
        return BindingHolder(ItemDiscoverFriendBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder<out ItemDiscoverFriendBinding>, item: DiscoverFriend) {
        with(holder.binding) {
            vm = this@DiscoverFriendViewBinder.vm
            data = item
            tvFocus.isSelected = item.isFocus
            // Both branches set the text, because a recycled row would otherwise keep the previous
            // item's label.
            tvFocus.text = if (item.isFocus) "已关注" else "关注"
        }
    }
}
