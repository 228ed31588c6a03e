/*
 * Compare-detail result made of a non-null status flag and nullable payload data.
 */
package com.belnofen.baby_library.bean

data class MilkPowderCompareDetailResponse(val status: Boolean, val data: MilkPowderCompareDetailData?)
