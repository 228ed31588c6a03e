/*
 * Immutable response; data-class equality and copy cover both num and icon.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyWeeklyRsp(
    val icon: String,//周数icon
    val num: Int//当前孕周
) {
}
