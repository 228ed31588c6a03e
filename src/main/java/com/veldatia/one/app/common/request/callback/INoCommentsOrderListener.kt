package com.veldatia.one.app.common.request.callback

import com.belnofen.common_library.model.other.CommentGoods

interface INoCommentsOrderListener {
    fun getNoCommentOrderList(list: List<CommentGoods>, totalPage: Int)

    fun getNoCommentOrderFinish()
}
