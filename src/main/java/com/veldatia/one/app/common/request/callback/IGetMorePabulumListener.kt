package com.veldatia.one.app.common.request.callback

import com.veldatia.one.app.home.entity.PabulumRsp

interface IGetMorePabulumListener {
    fun getMorePabulum(data: List<PabulumRsp>)

    fun setResp(resp: String?)
}
