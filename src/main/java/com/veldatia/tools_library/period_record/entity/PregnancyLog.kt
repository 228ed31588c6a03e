/*
 * Wraps one nullable Calendar marking a pregnancy log day.
 */
package com.veldatia.tools_library.period_record.entity

import com.haibin.calendarview.Calendar

data class PregnancyLog(var calendar: Calendar? = null)
