/*
 * Callbacks that receive search history, recommended keywords, or the empty-history case.
 */
package com.veldatia.one.app.tools.food.helper.callback

interface IHomeSearchListener {

    fun recommendListData(list: List<String>?)

    fun searchHistory(list: List<String>?)

    fun noSearchHistory()

}
