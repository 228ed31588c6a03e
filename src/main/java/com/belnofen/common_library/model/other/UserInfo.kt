/*
 * Carries one user's profile and counters, and turns the title into an avatar badge drawable.
 */
package com.belnofen.common_library.model.other

import com.belnofen.common_library.R

data class UserInfo(val id: Int, val nickname: String, val avatar_url: String, val description: String, val title: Any, val light: Boolean, val following: Boolean, val post_count: Int, val envious_count: Int, val following_count: Int, val joined_checkin_activities_count: Int, val follower_count: Int) {

    /**
     * 返回用户头像标签
     */
    fun getAvatarTagResource(): Int {
        // title is typed Any, so only a String equal to one of these five keys matches; any other
        // value returns 0, meaning no badge.
        return when (title) {
            "donor" -> R.drawable.ic_gamble_head_sign
            "event_donor" -> R.drawable.user_title_event_and_donor
            "validated" -> R.drawable.user_title_validated
            "moderator" -> R.drawable.ic_topics_moderators
            "event" -> R.drawable.user_title_event
            else -> 0
        }
    }

}
