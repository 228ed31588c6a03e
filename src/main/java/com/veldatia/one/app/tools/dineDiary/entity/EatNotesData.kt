/*
 * Pairs a nullable list of days with a nullable list of note items.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesData(
    val days: List<EatNotesDay>?,
    val items: List<EatNotesItem>?
)
