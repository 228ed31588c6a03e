/*
 * Wraps a non-null list of help documents under the help_docs property.
 */
package com.belnofen.common_library.model.antiAge

data class Crd168HelpData(
    val help_docs: List<Crd168HelpDoc>
)
