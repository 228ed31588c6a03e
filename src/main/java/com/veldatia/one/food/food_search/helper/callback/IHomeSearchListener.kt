/*
 * Receives search-page data: stored history, its absence, or recommended keywords.
 */
package com.veldatia.one.food.food_search.helper.callback

interface IHomeSearchListener {

    fun searchHistory(history: List<String>?)
    fun noSearchHistory()
    fun recommendListData(recommendList: List<String>?)
}
