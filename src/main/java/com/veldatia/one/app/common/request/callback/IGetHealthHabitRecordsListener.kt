/*
 * Receives home health habit records, which may be null.
 */
package com.veldatia.one.app.common.request.callback

import com.veldatia.one.model.home.HomeHealthHabitRecords

interface IGetHealthHabitRecordsListener {

    fun getHealthHabitRecords(healthHabitRecords: HomeHealthHabitRecords?)

}
