/*
 * Wraps a single Boolean in a field named data.
 */
package com.belnofen.common_library.model.other

data class ConfigurationsResp(
    val data: Boolean
)
