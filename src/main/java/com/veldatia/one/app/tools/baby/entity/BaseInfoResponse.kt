package com.veldatia.one.app.tools.baby.entity

/**
 * 宝宝的基本信息
 */
data class BaseInfoResponse(
        var data: BaseInfoResponseData?
)
