package com.veldatia.one.moon.model

/**
 * Holds one McSummary, declared non-null, under the name mc_summary.
 */
data class UploadPeriodResp(
    val mc_summary: McSummary
)
