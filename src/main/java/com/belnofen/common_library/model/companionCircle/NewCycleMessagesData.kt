/*
 * Messages payload where the bullet-screen list may be null but the notice list may not; it also
 * carries two max times, a rate and two switches.
 */
package com.belnofen.common_library.model.companionCircle

data class NewCycleMessagesData(val bullet_screen_list:List<CircleBulletScreenList>?, val notice_list:List<CircleNoticeList>, val join_max_time:Long,
                                val message_board_max_time:Long, val rate:Long,val bullet_screen_switch:Boolean,
                                val cycle_remind_pop_switch:Boolean)
