/*
 * Holds an optional string payload and a status flag, false by default.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancySetCategoryRsp(
    var data: String? = null,
    var status: Boolean = false
)
