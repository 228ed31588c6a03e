/*
 * Read-only holder for a related post's id, photo and body text.
 */
package com.veldatia.one.status.model

class RelatePost(
        val id: Long,
        val photo: String,
        val body: String
)
