package com.veldatia.one.app.common.request.callback

interface IGetFavoriteFoodCountListener {
    fun favoriteFoodCount(count: Int)
}
