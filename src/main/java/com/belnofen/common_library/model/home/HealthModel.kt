/*
 * Holds one per-user health item; display, isEnable and is_gray stay mutable, and isEnable
 * defaults to true.
 */
package com.belnofen.common_library.model.home

data class HealthModel(
        val id: Long,
        val user_id: Long,
        val item_code: String,
        val item_name: String,
        val url: String,
        var display: Boolean,
        var isEnable: Boolean = true,
        var is_gray: Boolean,
        val gray_doc: String
)
