/*
 * Data holder for one evaluation entry: code, name, text, icon, score and link.
 */
package com.belnofen.common_library.model.home

data class Evaluation(
    val code: String,
    val desc: String,
    val has_evaluation: Boolean,
    val icon: String,
    val name: String,
    val score: Int,
    val url: String
)
