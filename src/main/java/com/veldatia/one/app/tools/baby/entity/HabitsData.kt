/*
 * Holds one habit entry, where only checked and id are declared non-null and the cover, name and
 * total_days fields may be null.
 */
package com.veldatia.one.app.tools.baby.entity

data class HabitsData(
        val category_cover: String?,
        val name: String?,
        val total_days: Int?,
        val checked: Boolean,
        val id: Long
)
