package com.veldatia.one.app.common.request.callback

interface IGetCustomCookCountListener {
    fun customCookCount(count: Int)
}
