/*
 * Response wrapper pairing the period tip payload with a boolean status flag.
 */
package com.belnofen.common_library.model.antiAge

data class FastingPeriodTipRsp(
    val data: FastingPeriodTipData,
    val status: Boolean
)
