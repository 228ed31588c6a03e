/*
 * Carries a title, a small title, an image string, and two string lists, content and origin.
 */
package com.belnofen.common_library.model.moon

data class MoonDictionary(
    val content: List<String>,
    val image: String,
    val origin: List<String>,
    val small_title: String,
    val title: String
)
