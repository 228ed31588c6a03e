/*
 * Wraps one McSummary that cannot be null, though each of its own fields may still be null.
 */
package com.belnofen.common_library.model.moon

data class UploadPeriodResp(
    val mc_summary: McSummary
)
