/*
 * Wraps RecommendMilkPowderData in a nullable data field, which puts hot_keys two nullable levels
 * deep.
 */
package com.veldatia.one.app.tools.baby.entity

data class RecommondMilkPowderResp(
        val data: RecommendMilkPowderData?
)
