/*
 * Pairs a code string with its optional ScenesData payload.
 */
package com.veldatia.one.app.home.entity

data class HomeScenesData(
        val code: String,
        val data: ScenesData?
)
