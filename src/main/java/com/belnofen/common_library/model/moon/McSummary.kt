/*
 * All three fields are mutable and default to null, so an empty instance can be filled in later.
 */
package com.belnofen.common_library.model.moon

data class McSummary(
    var cycle: String? = null,
    var duration: String? = null,
    var is_valid: Boolean? = null
)
