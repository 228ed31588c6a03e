/*
 * Callbacks that deliver the search history or report that it is empty, pass recommended searches
 * and give the milk comparison count.
 */
package com.belnofen.baby_library.bean

interface ISearchMilkPowderListener {
    /**显示历史记录*/
    fun searchHistory(history: MutableList<String>?)

    /**历史记录为空*/
    fun noSearchHistory()

    /**推荐搜索*/
    fun recommendListData(recommendList: MutableList<String>?)

    /**奶粉对比的数量*/
    fun getMilkComparisonsCount(count: Int)
}
