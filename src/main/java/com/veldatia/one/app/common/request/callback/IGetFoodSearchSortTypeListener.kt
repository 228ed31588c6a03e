package com.veldatia.one.app.common.request.callback

import com.belnofen.common_library.model.other.FoodSortType
import com.belnofen.common_library.model.other.FoodWithUnit

interface IGetFoodSearchSortTypeListener {
    fun getFoodSearchSortType(data: List<FoodSortType>)

    fun getSearchResult(data: List<FoodWithUnit>?, totalPages: Int)

    fun getSearchFinish()

    fun getQuickSearchResult(data: List<FoodWithUnit>?)

    fun getQuickSearchFinish()
}
