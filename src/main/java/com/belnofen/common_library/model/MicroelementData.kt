/*
 * Pairs a name with a status as two non-null, reassignable strings.
 */
package com.belnofen.common_library.model

data class MicroelementData(
    var name: String,
    var status: String
)
