/*
 * Declares the callbacks that deliver saved search history, or report that there is none.
 */
package com.veldatia.one.app.discover.helper.callback

interface ICourseSearchListener {

    fun searchHistory(history: List<String>)

    fun noSearchHistory()

}
