/*
 * Callback for a tapped food list string or the more button.
 */
package com.veldatia.one.food.food_search.view.callback

interface SearchFoodListListener {

    fun clickFoodListData(data: String?)

    fun more()
}
