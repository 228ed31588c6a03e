/*
 * Pairs a status flag with live-session data, which may be null.
 */
package com.veldatia.one.app.live.entity

data class LiveExistEntity(
    val data: LiveExistData?,
    val status: Boolean
)
