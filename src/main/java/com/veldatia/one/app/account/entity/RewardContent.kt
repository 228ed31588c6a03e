/*
 * Achievement reward details: badge icon, current_level and last_level, more-info link, remark,
 * score and title. Every field except the Int score may be null.
 */
package com.veldatia.one.app.account.entity

data class RewardContent(
        /**
         * 称号icon
         */
        val badge_url: String?,
        /**
         * 当前等级
         */
        val current_level: String?,
        val last_level: String?,
        /**
         * 了解更多的url
         */
        val more_info: String?, val remark: String?,
        /**
         * 实际得分
         */
        val score: Int,
        /**
         * 称号
         */
        val name: String?)
