/*
 * Immutable value that pairs a Context with a title and an optional url.
 */
package com.veldatia.core.model

import android.content.Context

data class SchemeEvent(
    val context: Context,
    val title: String,
    val url: String?
)
