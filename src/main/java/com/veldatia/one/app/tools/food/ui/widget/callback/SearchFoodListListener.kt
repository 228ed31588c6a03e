/*
 * Callback for a food search list: asking for more results and reporting a clicked entry's data.
 */
package com.veldatia.one.app.tools.food.ui.widget.callback

interface SearchFoodListListener {
    fun more()

    fun clickFoodListData(data: String?)
}
