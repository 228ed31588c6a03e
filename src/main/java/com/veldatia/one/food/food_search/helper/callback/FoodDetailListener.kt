/*
 * Receives a food's favorite state after a check, add or remove request.
 */
package com.veldatia.one.food.food_search.helper.callback

interface FoodDetailListener {
    /**
     * 获取食物的收藏状态
     */
    fun checkFavorite(isFavorite: Boolean)
}
