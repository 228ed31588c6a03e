/*
 * Body naming a circle and notice type; friends_cycle_id must be given, while account_id defaults
 * to 0.
 */
package com.belnofen.common_library.model.companionCircle

data class CycleFriendNoticeBody(
    var account_id: Long = 0L,
    var friends_cycle_id: Long,
    var notice_type: String?
)
