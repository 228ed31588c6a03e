/*
 * Wraps a nullable list of comparison entries, so a missing list stays distinct from an empty one.
 */
package com.belnofen.common_library.model

data class MilkComparisonsResp(
    val data: List<MilkComparisonsData>?
)
