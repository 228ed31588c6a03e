/*
 * Holds the title and body text of a push alert, both non-null.
 */
package com.belnofen.common_library.model.push

data class GTAlert (
        val body: String,
        val title: String
)
