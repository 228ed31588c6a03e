package com.veldatia.one.app.tools.health_habit.util

/**
 * Desc: 健康习惯工具类
 */

object HealthHabitUtil
