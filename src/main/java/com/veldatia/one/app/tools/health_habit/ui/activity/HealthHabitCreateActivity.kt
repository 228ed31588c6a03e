/*
 * Screen for creating a new habit from a typed name. createHelper builds a HealthHabitCreateHelper
 * and keeps it in a field. The menu item titled 完成 hands the name text to the helper's
 * addHealthHabit. On destroy the screen posts a HealthHabitRecordChangeEvent on the default
 * EventBus whether or not a habit was added, so subscribers hear of every exit.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.veldatia.one.R
import com.veldatia.one.app.tools.health_habit.helper.HealthHabitCreateHelper
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.widgets.swipeback.SwipeBackActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_health_habit_create.*

/**
 * Description: 新增养习惯
 */
class HealthHabitCreateActivity : SwipeBackActivity() {

    override fun createHelper(): LifecycleObserver? {
        healthHabitCreateHelper = HealthHabitCreateHelper(this)
        return healthHabitCreateHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_habit_create)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu layout comes from menu_add_camera, and its item is matched below by title.
        menuInflater.inflate(R.menu.menu_add_camera, menu)
        return true
    }

    private var healthHabitCreateHelper: HealthHabitCreateHelper? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are matched by their title text, not by id, so the item must keep the exact title
        // 完成 for this branch to run.
        when (item.title) {
            "完成" -> {
                healthHabitCreateHelper?.addHealthHabit(edit_health_name?.text.toString())
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy on every exit, including back or swipe without saving.
        EventBus.getDefault().post(HealthHabitRecordChangeEvent())
    }

    companion object {

        /**
         * A null context is ignored, and no extras are passed.
         */
        fun comeOnBaby(context: Context?) {
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, HealthHabitCreateActivity::class.java))
        }
    }
}
