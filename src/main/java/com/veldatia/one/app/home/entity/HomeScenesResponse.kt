/*
 * Wraps a nullable, mutable list of HomeScenesData entries.
 */
package com.veldatia.one.app.home.entity

data class HomeScenesResponse(
        val data: MutableList<HomeScenesData>?
)
