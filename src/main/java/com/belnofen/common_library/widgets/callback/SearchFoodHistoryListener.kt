package com.belnofen.common_library.widgets.callback

/**
 * 食物搜索历史点击后的回调
 */
interface SearchFoodHistoryListener {
    /**
     * 点击历史数据
     */
    fun clickHistoryData(data:String?)

    /**
     * 清空历史数据
     */
    fun clearHistory()
}
