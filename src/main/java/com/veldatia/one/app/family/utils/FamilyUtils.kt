/*
 * Extension helpers that choose how to load an avatar, and set the VIP badge, for a family member
 * based on its type field. Users get a circular image with a default placeholder. Babies and
 * parents go to sex-aware avatar loaders, and their VIP badge is always cleared. A type that no
 * branch matches falls through every when and leaves the view untouched.
 */
package com.veldatia.one.app.family.utils

import android.widget.ImageView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.view.parent.loadParentAvatar
import com.veldatia.one.utils.IdentityUtils
import com.veldatia.one.widgets.IdentityViewV2
import com.belnofen.baby_library.util.loadBabyAvatar
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.model.family.FamilyRoleBean

fun IdentityViewV2.loadHeadPicV(item: HomeViewUserBean) {
    when (item.type) {
        "user" -> {
            ImageLoaderProxy.loadCircle(this.context, item.avatar_url, R.drawable.img_default_avatar, avatarIv)
            // isVip is nullable, and when it is null the VIP status is left as it was rather than
            // cleared.
            item.isVip?.apply {
                IdentityUtils.setEasyVipStatusV2(this, this@loadHeadPicV);
            }
        }
        "baby" -> {
            avatarIv?.loadBabyAvatar(item.sex, item.avatar_url)
            IdentityUtils.setEasyVipStatusV2(false, this@loadHeadPicV)
        }
        "parent" -> {
            avatarIv?.loadParentAvatar(item.sex, item.avatar_url)
            IdentityUtils.setEasyVipStatusV2(false, this@loadHeadPicV)
        }
    }
}

fun IdentityViewV2.familyHeader(item: FamilyRoleBean) {
    // role_type: 1 = baby, 2 = parent
    when (item.role_type) {
        // A role_type other than 1 or 2 loads nothing.
        1 -> {
            avatarIv?.loadBabyAvatar(item.sex, item.avatar_url)
            IdentityUtils.setEasyVipStatusV2(false, this@familyHeader)
        }
        2 -> {
            avatarIv?.loadParentAvatar(item.sex, item.avatar_url)
            IdentityUtils.setEasyVipStatusV2(false, this@familyHeader)
        }
    }
}

fun ImageView.loadHeadPic(item: HomeViewUserBean, size: Int = 0) {
    when (item.type) {
        "user" -> {
            // This loads the signed-in user's avatar from UserRepository rather than
            // item.avatar_url, so the item's own URL is ignored.
            ImageLoaderProxy.loadCircleSize(this.context, UserRepository.getUser().avatar_url, R.drawable.img_default_avatar, this, size)
        }
        "baby" -> {
            loadBabyAvatar(item.sex, item.avatar_url, size)
        }
        "parent" -> {
            loadParentAvatar(item.sex, item.avatar_url, size)
        }
    }
}

fun showFamilyFile(): Boolean {
    return UserRepository.getHomeAccountTurnOn()
}
