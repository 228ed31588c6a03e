/*
 * Holds one discover-friend entry with exactly three Dynamic items and a user id; isFocus alone is
 * a var, so it can change in place.
 */
package com.belnofen.common_library.model.other

data class DiscoverFriend(
    val iconUrl: String,
    val markRes: Int,
    val name: String,
    val desc: String,
    var isFocus: Boolean,
    val hotDynamic1: Dynamic,
    val hotDynamic2: Dynamic,
    val hotDynamic3: Dynamic,
    val userId:Long
)
