/*
 * Carries a nullable list of hot key strings, which may also be empty.
 */
package com.veldatia.one.app.tools.baby.entity

data class RecommendMilkPowderData(
        val hot_keys: List<String>?
)
