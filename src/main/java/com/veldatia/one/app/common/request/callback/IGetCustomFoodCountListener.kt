package com.veldatia.one.app.common.request.callback

interface IGetCustomFoodCountListener {
    fun customFoodCount(count: Int)
}
