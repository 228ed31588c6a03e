/*
 * Carries a code and tip, both null when left out.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class PostEatNotesTipsDto(
        val code: String? = null,
        val tip: String? = null
)
