/*
 * Carries one help document's id, title and description, all as non-null strings.
 */
package com.belnofen.common_library.model.antiAge

data class Crd168HelpDoc(
    val desc: String,
    val id: String,
    val title: String
)
