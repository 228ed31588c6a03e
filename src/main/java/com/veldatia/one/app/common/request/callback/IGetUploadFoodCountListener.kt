package com.veldatia.one.app.common.request.callback

interface IGetUploadFoodCountListener {
    fun uploadFoodCount(count: Int)
}
