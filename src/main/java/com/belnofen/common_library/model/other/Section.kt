/*
 * Holds a named list of sub contents plus more-content text and URL.
 */
package com.belnofen.common_library.model.other

data class Section (
    val more_content_text: String,
    val more_content_url: String,
    val name: String,
    val sub_contents: List<SubContent>
)
