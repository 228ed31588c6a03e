/*
 * Live component's navigation contract for the player page, with or without a params string, and
 * for the replay screens.
 */
package com.veldatia.core.router

interface ILiveRouter : IRouterProvider {
    /**直播播放页*/
    fun toLivePlayerActivity()

    /**直播播放页，带参数*/
    fun toLivePlayerActivity(params: String)

    /**直播回放列表页*/
    fun toLiveReplayListActivity()

    /**直播回放页*/
    fun toLiveReplayActivity(roomType: String, roomSessionId: String, videoId: String)

}
