/*
 * Holds two texts, optional ToolsBean.Section items and a string list, all null by default.
 */
package com.belnofen.common_library.model.pregnancy

import com.belnofen.common_library.model.tools.ToolsBean

data class PregnancyPeriodBean(
    var doc1: String? = null,
    var doc2: String? = null,
    var sections: List<ToolsBean.Section>? = null,
    var docSpecial: List<String>? = null
)
