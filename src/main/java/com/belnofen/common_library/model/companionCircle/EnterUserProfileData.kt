/*
 * User record nested in FriendsCycleEnterData; only account_id and is_cycle_owner are non-null.
 */
package com.belnofen.common_library.model.companionCircle

data class EnterUserProfileData(
    val cycle_avatar: String?,
    val cycle_flag: String?,
    val account_id: Long,
    val cycle_nickname: String?,
    val is_cycle_owner: Boolean
)
