/*
 * Wraps a single count, kept as a String rather than a number.
 */
package com.veldatia.one.status.model

data class CountResult(
        val count: String
)
