/*
 * A response wrapper holding a status flag and a nullable EatNotesData payload.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesHomeBean(
    val data: EatNotesData?,
    val status: Boolean
)
