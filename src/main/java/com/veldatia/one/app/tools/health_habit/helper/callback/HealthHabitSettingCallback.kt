/*
 * Callback that reports a habit was deleted or its alias was set.
 */
package com.veldatia.one.app.tools.health_habit.helper.callback

interface HealthHabitSettingCallback {

    fun deleteHealthHabitSuccess()

    fun setHealthHabitAliasSuccess()

}
