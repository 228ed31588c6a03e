/*
 * Reward response: a source label and a nullable list of messages.
 */
package com.veldatia.one.app.account.entity

data class AchievementRewardsResp(val come_from: String?, val messages: List<AchievementRewardMessage>?)
