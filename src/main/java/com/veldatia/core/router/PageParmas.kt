/*
 * Extra-key names for page arguments; the dine-diary keys match the parameter names of
 * IDineDiaryRouter.toRecordActivity.
 */
package com.veldatia.core.router

object PageParmas {
    /**
     * 直播播放页-房间类型
     */
    const val LIVE_ROOM_TYPE = "room_type"

    /**
     * 饮食日记笔记id
     */
    const val DINE_DIARY_RECORD_ACTIVITY_NOTE_ID = "note_id"

    /**
     * 饮食日记笔记录入日期
     */
    const val DINE_DIARY_RECORD_ACTIVITY_NOTE_RECORD_ON = "record_on"
}
