/*
 * Callback receiving the recommendation string behind a tapped chip.
 */
package com.veldatia.one.food.food_search.view.callback

interface SearchFoodRecommendListener {

    fun clickRecommendData(data: String?)
}
