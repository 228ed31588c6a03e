/*
 * Immutable record of one cycle: non-null Long ids and nullable text fields.
 */
package com.belnofen.common_library.model.companionCircle

data class CycleProfileData(
    val cycle_name: String?,
    val declaration: String?,
    val id: Long,
    val owner_id: Long,
    val state: String?
)
