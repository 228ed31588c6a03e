/*
 * Request body that pairs a reassignable role_token with a mutable list of nutrition strings, and
 * each instance built with the default starts with its own empty ArrayList.
 */
package com.veldatia.one.app.tools.baby.entity

data class UpdateBabyNutritionBody(
        var role_token: String,
        val nutritions: MutableList<String> = ArrayList()
)
