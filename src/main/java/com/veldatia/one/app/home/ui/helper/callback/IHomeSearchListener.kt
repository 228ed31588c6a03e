/*
 * Callbacks through which the search helper reports barcode results, recommended keywords and
 * search history.
 */
package com.veldatia.one.app.home.ui.helper.callback

interface IHomeSearchListener {
    fun scanCodeSuccess(code: String)
    fun scanCodeFailure()
    fun recommendListData(recommendList: List<String>)
    fun noSearchHistory()
    fun searchHistory(history: List<String>)
}
