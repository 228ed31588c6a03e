/*
 * Serializable baby payload with id, name, sex and URLs; isAddBaby defaults to false, month to 0.
 */
package com.belnofen.common_library.model

import java.io.Serializable

data class BabyChangeSuccessEvent(
    var name: String?,
    var babyId: Int,
    var growth_report_url: String?,
    var avatarUrl: String?,
    var sex: String?,
    var isAddBaby: Boolean? = false,
    var month: Int = 0,
) : Serializable
