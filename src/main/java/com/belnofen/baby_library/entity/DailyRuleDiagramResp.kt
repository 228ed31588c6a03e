/*
 * Wraps a nullable list of DailyRuleDiagramData day records.
 */
package com.belnofen.baby_library.entity

data class DailyRuleDiagramResp(
    var data: List<DailyRuleDiagramData>?,
)
