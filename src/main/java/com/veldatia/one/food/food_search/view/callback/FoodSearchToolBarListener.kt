/*
 * Callbacks a food search toolbar fires for text changes, back, search and scanning.
 */
package com.veldatia.one.food.food_search.view.callback

/**
 * 搜索页面toolbar监听
 */
interface FoodSearchToolBarListener {
    fun afterTextChanged(result: String?)
    fun back()
    fun searFood()
    fun toScanning()
}
