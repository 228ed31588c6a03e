/*
 * Wraps a non-null list of HomeToolsV3 entries in a single data field.
 */
package com.veldatia.one.model.home

data class HomeToolsV3Response(
        val data: List<HomeToolsV3>
)
