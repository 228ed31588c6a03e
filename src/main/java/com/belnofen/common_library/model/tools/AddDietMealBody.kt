/*
 * Immutable set of fields describing a diet meal to add, with image, recipe link and a sync flag.
 */
package com.belnofen.common_library.model.tools

data class AddDietMealBody(
        val date: String,
        val img: String,
        val name: String,
        val note: String,                            // 动态内容
        val recipe_link: String,                //食谱链接
        val sync_to_post: Boolean,
        val time_type: Int
)
