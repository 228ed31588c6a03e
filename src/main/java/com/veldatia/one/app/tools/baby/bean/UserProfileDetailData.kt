/*
 * Profile detail payload that carries only one boolean diet flag.
 */
package com.veldatia.one.app.tools.baby.bean

data class UserProfileDetailData(
        // 是否正在减肥
        val eating_lose_weight: Boolean
)
