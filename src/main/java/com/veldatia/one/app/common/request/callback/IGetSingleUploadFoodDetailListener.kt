package com.veldatia.one.app.common.request.callback

interface IGetSingleUploadFoodDetailListener {
    fun getSingleUploadFoodDetail(response: String)
}
