package com.veldatia.one.app.common.request.callback

import com.belnofen.common_library.model.other.Comment

interface IGetGoodsCommentsListener {
    fun getGoodsComments(comments: List<Comment>, totalPage: Int, count: String)

    fun getGoodsCommentsFinish()
}
