/*
 * Holds nullable cycle and user profiles plus a still_in_cycle flag; need_notify_remove is mutable
 * and defaults to false.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCyclesBaseInfoData(
    val cycle_profile: CycleProfileData?,
    val user_profile: UserProfileData?,
    val still_in_cycle: Boolean,
    var need_notify_remove: Boolean = false,
)
