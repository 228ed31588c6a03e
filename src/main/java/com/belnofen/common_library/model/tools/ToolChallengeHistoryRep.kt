/*
 * Wraps a non-null list of ToolChallengeHistoryData entries under a single data property.
 */
package com.belnofen.common_library.model.tools

data class ToolChallengeHistoryRep(
    val data: List<ToolChallengeHistoryData>
)
