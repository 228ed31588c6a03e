/*
 * Wraps a nullable aps section together with a non-null payload string.
 */
package com.belnofen.common_library.model.push

data class GTPushEntity(
        val aps: GTAps?,
        val payload: String
)
