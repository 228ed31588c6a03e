/*
 * Immutable pair of a name and a checked flag; equality compares both.
 */
package com.veldatia.one.event

data class CardCheckEdit(val name: String, val isCheck: Boolean)
