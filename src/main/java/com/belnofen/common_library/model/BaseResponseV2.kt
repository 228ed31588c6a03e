/*
 * Holds a reply's status flag and message text; either field may be null.
 */
package com.belnofen.common_library.model

data class BaseResponseV2(
    val status: Boolean?,
    val message: String?
)
