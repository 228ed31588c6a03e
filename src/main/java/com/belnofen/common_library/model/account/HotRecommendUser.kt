/*
 * Describes a recommended user and maps its title string to a badge drawable; following is mutable
 * so the flag can change after creation.
 */
package com.belnofen.common_library.model.account

import android.text.TextUtils
import com.belnofen.common_library.R

data class HotRecommendUser(
    val user_id: Long,
    val nickname: String,
    val avatar_url: String,
    val description: String,
    val title: String,
    var following: Boolean,
    val tag: String,
    val is_vip: Boolean
) {
    /**
     * Returns 0 when title is empty or matches none of the five listed values, so callers treat 0
     * as no badge.
     */
    fun getAvatarTagResource(): Int {
        if (TextUtils.isEmpty(title)) {
            return 0
        }
        return when (title) {
            "moderator" -> R.drawable.ic_topics_moderators
            "validated" -> R.drawable.user_title_validated
            "donor" -> R.drawable.ic_gamble_head_sign
            "event" -> R.drawable.user_title_event
            "event_donor" -> R.drawable.user_title_event_and_donor
            else -> 0
        }
    }
}
