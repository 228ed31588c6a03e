/*
 * Callback that reports the data string of a clicked recommendation in food search.
 */
package com.veldatia.one.app.tools.food.ui.widget.callback

interface SearchFoodRecommendListener {
    fun clickRecommendData(data: String?)
}
