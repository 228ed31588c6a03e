package com.veldatia.tools_library.sleep_record.entity

import com.belnofen.common_library.model.sleep.LocalSleepMusic

/**
 * 闹钟音乐事件
 */
data class AlarmMusicEvent(
    val localSleepMusic: LocalSleepMusic
)
