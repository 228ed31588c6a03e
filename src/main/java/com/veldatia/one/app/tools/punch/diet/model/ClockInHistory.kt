/*
 * Holds one clock-in record as a single non-null recordOn string.
 */
package com.veldatia.one.app.tools.punch.diet.model

data class ClockInHistory(
    val recordOn: String // 签到记录
)
