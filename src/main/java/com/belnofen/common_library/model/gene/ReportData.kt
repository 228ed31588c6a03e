/*
 * Carries one gene report entry: identifiers, gene name, rsid, display texts, image URL and
 * numeric value fields.
 */
package com.belnofen.common_library.model.gene

data class ReportData(
    val code: String,
    val description: String,
    val explain: String,
    val gene_name: String,
    val id: Int,
    val image_url: String,
    val name: String,
    val rsid: String,
    val value: Int,
    val value_display_text: String,
    val value_same: Double,
    val value_text: String
)
