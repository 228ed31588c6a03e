/*
 * Callbacks for tapping one history entry, whose text may be null, or clearing history.
 */
package com.veldatia.one.food.food_search.view.callback

interface SearchFoodHistoryListener {

    fun clickHistoryData(data: String?)

    fun clearHistory()


}
