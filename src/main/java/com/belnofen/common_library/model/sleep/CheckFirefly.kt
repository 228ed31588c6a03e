/*
 * Wraps a single flag saying whether a firefly record exists.
 */
package com.belnofen.common_library.model.sleep

data class CheckFirefly(
    val has_firefly_record: Boolean
)
