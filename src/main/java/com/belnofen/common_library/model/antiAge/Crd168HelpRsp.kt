/*
 * Wraps exactly one non-null Crd168HelpData object under the data property.
 */
package com.belnofen.common_library.model.antiAge

data class Crd168HelpRsp(
    val data: Crd168HelpData
)
