/*
 * Nullable counter and flag default to 0 and false, yet may be set to null.
 */
package com.belnofen.common_library.model.pregnancy

data class PeriodToast(
    var num: Int? = 0,
    var finish: Boolean? = false
)
