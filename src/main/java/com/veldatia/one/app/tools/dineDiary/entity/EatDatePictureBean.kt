/*
 * A picture slot with a nullable url and an isAdd flag that defaults to false.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatDatePictureBean(
    var url: String? = "",
    var isAdd: Boolean = false
)
