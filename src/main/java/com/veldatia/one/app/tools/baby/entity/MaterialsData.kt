/*
 * Pairs a nullable name with a nullable weight, and the weight is kept as a string rather than a
 * number.
 */
package com.veldatia.one.app.tools.baby.entity

data class MaterialsData(
        val name: String?,
        val weight: String?
)
