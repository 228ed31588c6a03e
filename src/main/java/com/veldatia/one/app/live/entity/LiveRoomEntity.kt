package com.veldatia.one.app.live.entity

/**
 * 直播间参数实体类
 */

data class LiveRoomEntity(val data: LiveRoomDataEntity?, var status: Boolean)
