/*
 * Carries a reassignable nullable URL list plus a badge count and optional badge URL.
 */
package com.belnofen.common_library.model.tools

data class HomeMineAttachmentRsp(
    var urls: List<String>? = null,
    val badge_count: Int,
    val badge_url: String?
)
