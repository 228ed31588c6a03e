package com.veldatia.one.app.account.event

/**
 * <p>
 * desc: 同步数据
 * </p>
 */

data class DataSynSelectEvent(
        var type: String?
)
