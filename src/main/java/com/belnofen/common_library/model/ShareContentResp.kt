/*
 * Wraps a single content string that may be null.
 */
package com.belnofen.common_library.model

data class ShareContentResp(
        val content: String?
)
