/*
 * Callback for reporting whether recording is allowed, and the diet scheme.
 */
package com.veldatia.one.food.diet_record.helper.callback

interface DietSportCalendarCallback {
    fun canRecord(canRecord: Boolean)
    fun getDietScheme(dietScheme: String?)
}
