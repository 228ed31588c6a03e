/*
 * Pairs an integer id with a name; data-class equality compares both.
 */
package com.veldatia.one.model

data class SubLabel(
        val id: Int,
        val name: String
)
