/*
 * Wraps one McSummary in a field named mc_summary.
 */
package com.veldatia.one.moon.model

import com.belnofen.common_library.model.moon.McSummary

data class UploadPeriodResp(
    val mc_summary: McSummary
)
