/*
 * Callback that hands the friends-cycle base info data, which may be null, to its implementer.
 */
package com.veldatia.one.app.companionCircle.bean

import com.belnofen.common_library.model.companionCircle.FriendsCyclesBaseInfoData

/**
 * Description: 获取好友圈基本数据回调
 */
interface FriendsCyclesBaseInfoCallback {

    fun getFriendsCyclesBaseInfo(data: FriendsCyclesBaseInfoData?)
}
