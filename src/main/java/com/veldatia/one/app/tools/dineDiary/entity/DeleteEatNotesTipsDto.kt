/*
 * An immutable data holder carrying a single integer id.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class DeleteEatNotesTipsDto(
    val id: Int
)
