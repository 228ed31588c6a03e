/*
 * Same fields as CycleProfileData minus state; FriendsCycleEnterData holds it as cycle_profile.
 */
package com.belnofen.common_library.model.companionCircle

data class EnterCycleProfileData(
    val cycle_name: String?,
    val declaration: String?,
    val id: Long,
    val owner_id: Long
)
