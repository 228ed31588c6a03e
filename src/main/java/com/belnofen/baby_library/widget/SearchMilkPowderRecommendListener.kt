/*
 * Callback for a tapped recommendation, given as a possibly null string.
 */
package com.belnofen.baby_library.widget

interface SearchMilkPowderRecommendListener {
    fun clickRecommendData(data: String?)
}
