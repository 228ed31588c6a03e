package com.belnofen.common_library.widgets.callback

/**
 * 食物搜索标题栏的回调
 */
interface FoodSearchToolBarListener {
    /**
     * 返回
     */
    fun back()

    /**
     * 扫描
     */
    fun toScanning()
    /**
     * 搜索
     */
    fun searFood()
    /**
     *文字改变
     */
    fun afterTextChanged(result:String?)
}
