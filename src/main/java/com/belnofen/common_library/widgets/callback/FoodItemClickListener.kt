package com.belnofen.common_library.widgets.callback

/**
 * 列表数据点击事件
 */
interface FoodItemClickListener {
    /**点击条目数据*/
    fun clickData(pos:Int)
}
