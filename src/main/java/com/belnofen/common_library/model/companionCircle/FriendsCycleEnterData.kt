/*
 * Bundles nullable cycle and user profiles with a non-null need_notify_remove flag.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCycleEnterData(
    val cycle_profile: EnterCycleProfileData?,
    val user_profile: EnterUserProfileData?,
    val need_notify_remove: Boolean
)
