/*
 * Callback through which the food detail helper reports favorite state.
 */
package com.veldatia.one.app.tools.food.helper.callback

interface FoodDetailListener {

    fun checkFavorite(favorite: Boolean)

}
