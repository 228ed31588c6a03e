/*
 * Immutable response bundling brief, checklist, McSummaryBean summary and a non-null tip.
 */
package com.belnofen.common_library.model.pregnancy

data class PostpartumHomeRsp(
    val brief: BriefBean,
    val check_list: CheckListBean,
    val mc_summary: McSummaryBean,
    val tip: String
)
