package com.belnofen.common_library.widgets.callback

/**
 * 食物搜索标题栏的回调
 */
interface BabyFoodSearchToolBarListener {
    /**
     * 返回
     */
    fun back()

    /**
     * 确定
     */
    fun confirm()

    /**
     * 搜索事件
     */
    fun searFood(key:String?)

    /**
     *文字改变
     */
    fun afterTextChanged(result:String?)
}
