/*
 * Groups a meal's strings with a sync_to_post flag and an integer time_type.
 */
package com.veldatia.one.model

data class AddDietMealBody(
    val date: String,
    val img: String,
    val name: String, // 欧包+牛奶
    val note: String,
    val recipe_link: String,
    val sync_to_post: Boolean,//": false,
    val time_type: Int // 0
)
