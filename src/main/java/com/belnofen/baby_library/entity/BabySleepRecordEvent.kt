/*
 * Event carrying a start time string that must be given and cannot change.
 */
package com.belnofen.baby_library.entity

data class BabySleepRecordEvent(val start_time: String)
