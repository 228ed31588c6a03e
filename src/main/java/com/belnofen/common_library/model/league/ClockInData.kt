/*
 * Holds one account's enrollment in a check-in challenge, with one entry per day in items and a
 * numeric state whose values the companion constants name.
 */
package com.belnofen.common_library.model.league

data class ClockInData(
    val account_id: Int,
    val calendar: String,
    val check_days: Int,
    val connect_check_days: Int,
    val created_at: String,
    val end_at: String,
    val id: Int,
    val items: List<ClockInDate>,
    val notice_at: String,
    val open_clock: Int,
    val process_day: Int,
    val run_at: String,
    val state: Int,// 0 未报名 1进行中 2退出 3完成 4失败
    val times: Int,
    val today_checkined: Boolean,
    val tool_checkin: ToolCheckin,
    val tool_checkin_id: Int,
    val updated_at: String,
    val passed_img: String,
    val grant_img: String
) {
    /**
     * Compare state against these constants rather than raw numbers; a state outside 0 to 4
     * matches none of them.
     */
    companion object {
        const val NOT_REGISTERED = 0
        const val CLOCK_IN_ING = 1
        const val QUIT = 2
        const val COMPLE = 3
        const val FAIL = 4
    }
}
