/*
 * Provides single entry points for opening the health-habit screens from Kotlin or Java. Each
 * function accepts a nullable Context and does nothing when it is null, so callers need no check
 * of their own. The two habit-specific screens also skip, without any feedback, any id below 1.
 * Arguments travel as Intent extras under the EXTRA_ keys declared here, and the receiving
 * activities must read them back with the same strings.
 */
package com.veldatia.one.app.tools.health_habit

import android.content.Context
import android.content.Intent
import com.veldatia.one.app.tools.health_habit.ui.activity.AddHealthHabitsListActivity
import com.veldatia.one.app.tools.health_habit.ui.activity.DiamondSignActivity
import com.veldatia.one.app.tools.health_habit.ui.activity.HealthHabitActivity
import com.veldatia.one.app.tools.health_habit.ui.activity.HealthHabitDetailInfoActivity
import com.veldatia.one.app.tools.health_habit.ui.activity.HealthHabitRecordTimelineActivity
import com.veldatia.one.app.tools.health_habit.ui.activity.HealthHabitSettingActivity
import kotlin.jvm.JvmStatic

object HealthHabitToolsRouter {

    /**
     * Extras are matched by exact string, so renaming any of these keys breaks the handoff to
     * whichever activity reads it.
     */
    const val EXTRA_HABIT_ID = "extra_habit_id"
    const val EXTRA_HABIT_NAME = "extra_habit_name"
    const val EXTRA_HABIT_TYPE = "extra_habit_type"
    const val EXTRA_ALIAS_NAME = "extra_alias_name"

    @JvmStatic
    fun toHealthHabitActivity(context: Context?) {
        if (context != null) {
            val intent = Intent(context, HealthHabitActivity::class.java)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun toHealthHabitDetailInfoActivity(context: Context?, habitId: Long, habitName: String?,
                                        aliasName: String?, habitType: String?) {
        // A habitId of 0 or below opens nothing. Null names and a null type still pass the check
        // and are put as null extras.
        if (context != null && habitId >= 1) {
            val intent = Intent(context, HealthHabitDetailInfoActivity::class.java)
            intent.putExtra(EXTRA_HABIT_ID, habitId)
            intent.putExtra(EXTRA_HABIT_NAME, habitName)
            intent.putExtra(EXTRA_ALIAS_NAME, aliasName)
            intent.putExtra(EXTRA_HABIT_TYPE, habitType)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun toHealthHabitSettingActivity(context: Context?, habitId: Long, habitName: String?,
                                     habitType: String?) {
        if (context != null && habitId >= 1) {
            val intent = Intent(context, HealthHabitSettingActivity::class.java)
            intent.putExtra(EXTRA_HABIT_ID, habitId)
            intent.putExtra(EXTRA_HABIT_NAME, habitName)
            intent.putExtra(EXTRA_HABIT_TYPE, habitType)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun toAddHealthHabitsListActivity(context: Context?) {
        if (context != null) {
            val intent = Intent(context, AddHealthHabitsListActivity::class.java)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun toHealthHabitRecordTimelineActivity(context: Context?, title: String?) {
        if (context != null) {
            val intent = Intent(context, HealthHabitRecordTimelineActivity::class.java)
            // This title goes under the literal key "params_title", not under one of the EXTRA_
            // constants, so the timeline activity must read exactly that string.
            intent.putExtra("params_title", title)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun toDiamondSignActivity(context: Context?) {
        if (context != null) {
            val intent = Intent(context, DiamondSignActivity::class.java)
            context.startActivity(intent)
        }
    }
}
