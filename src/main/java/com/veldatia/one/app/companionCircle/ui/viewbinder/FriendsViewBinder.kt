/*
 * Binds selectable friends with a checkbox, holding the current selection in two public lists, ids
 * and atNickNames, which the owner of this binder reads. Tapping a row flips its checkbox and
 * updates both lists to match.
 */
package com.veldatia.one.app.companionCircle.ui.viewbinder

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.TextUtil
import com.veldatia.one.R
import com.veldatia.one.databinding.ItemFriendsListBinding
import com.belnofen.common_library.base.BaseItemViewBinder
import com.belnofen.common_library.model.companionCircle.FriendsMember

class FriendsViewBinder : BaseItemViewBinder<ItemFriendsListBinding, FriendsMember>() {

    val ids = mutableListOf<Long>()
    val atNickNames = mutableListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.item_friends_list
    }

    override fun bindData(binding: ItemFriendsListBinding, data: FriendsMember, pos: Int) {
        TextUtil.safeSetText(binding.tvName, data.nickname)
        ImageLoaderProxy.load(data.avatar_url, R.drawable.img_default_avatar, binding.avatarImage)
        // The checked state is restored from atNickNames on each bind, so recycled rows match the
        // selection; the match is by nickname, not by id.
        binding.checkbox.isChecked = atNickNames.contains(data.nickname)
        binding.root.setOnClickListener {
            binding.checkbox.isChecked = !binding.checkbox.isChecked
            // Both entries are removed first and added back only when the box is now checked, so
            // repeated taps never leave duplicates; a null nickname adds only the id.
            atNickNames.remove(data.nickname)
            ids.remove(data.id)
            if (binding.checkbox.isChecked) {
                data.nickname?.let { nickname -> atNickNames.add(nickname) }
                ids.add(data.id)
            }
        }
    }
}
