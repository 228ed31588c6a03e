/*
 * One reward message: a type string plus optional reward content.
 */
package com.veldatia.one.app.account.entity

data class AchievementRewardMessage(val msg_type: String?, val content: RewardContent?)
