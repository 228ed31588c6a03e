/*
 * Body for editing a circle's profile; every property is nullable and has a default, so
 * CycleProfileBody() needs no arguments.
 */
package com.belnofen.common_library.model.companionCircle

data class CycleProfileBody(
    var id: Long? = 0L,
    var cycle_name: String? = "",
    var declaration: String? = ""
)
