package com.veldatia.one.app.common.request.callback

interface ICameraFoodRecordSyncListener {
    fun syncSuccess()
}
