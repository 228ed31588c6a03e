package com.veldatia.one.app.common.request.callback

interface IPostGoodsCommentsListener {
    fun postCommentsSuccess()

    fun postCommentsFinish()
}
