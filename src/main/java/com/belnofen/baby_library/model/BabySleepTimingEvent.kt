package com.belnofen.baby_library.model

/**
 * @Description . 通知,睡眠计时已开始
 * @File BabySleepTimingEvent
 */
class BabySleepTimingEvent {
}
