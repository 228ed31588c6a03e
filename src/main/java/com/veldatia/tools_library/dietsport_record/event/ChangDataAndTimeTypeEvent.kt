package com.veldatia.tools_library.dietsport_record.event

/**
 * A record's new date (yyyy-MM-dd) and meal type, picked in the date and meal picker.
 */
class ChangDataAndTimeTypeEvent(@JvmField val date: String, @JvmField val timeType: Int)
