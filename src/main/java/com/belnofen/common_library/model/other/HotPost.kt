/*
 * Holds one post's text, creation time, photos, attachments, counters and privacy, ownership and
 * favorite flags in read-only properties.
 */
package com.belnofen.common_library.model.other

import com.belnofen.common_library.model.tools.Photo

/**
 * Being a data class, equals and hashCode compare all seventeen properties, including the untyped
 * type value.
 */
data class HotPost(
    val id: Long,
    val body: String,
    val created_at: String,
    val type: Any,
    val has_suggestion: Boolean,
    val private: Boolean,
    val own: Boolean,
    val photos: List<Photo>,
    val cut: Boolean,
    val share_url: String,
    val feedback: String,
    val envious_count: Int,
    val comment_count: Int,
    val reposted: Boolean,
    val favorite: Boolean,
    val fav_count: Int,
    val attachments: Attachments
)
