/*
 * Bundles one WidgetData each for carbohydrate, fat and protein.
 */
package com.belnofen.common_library.model

data class WidgetNurtiDashData(
    val carbohydrate: WidgetData,
    val fat: WidgetData,
    val protein: WidgetData
)
