/*
 * Keeps home card module settings in the private SharedPreferences file named by PREFS_NAME and
 * decides which modules show when sorting and in health reports. Both checks default to true,
 * always hide exercise, diet_plan, wisdom and health_habits, and hide periods_record for male
 * users.
 */
package com.veldatia.one.datalayer

import android.content.Context
import android.content.SharedPreferences

import com.veldatia.core.app.AppBuild
import com.veldatia.one.MyApplication
import com.veldatia.one.app.tools.step.util.StepUtils
import com.belnofen.common_library.common.UserRepository

object CardModuleRepository{

    /**
     * The getter runs on every access, so each read fetches the preferences from the application
     * again.
     */
    val sharedPreferences: SharedPreferences
        get() = AppBuild.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun clear() {
        with(sharedPreferences.edit()) {
            // Removes every stored key; apply() writes to disk asynchronously, so the change shows
            // in memory at once.
            clear()
            apply()
        }
    }

    /**
     * 排序时用来过滤模块返回是否展示
     */
    fun checkSortModuleDisplay(name: String): Boolean {
        var flag = true
        if ("steps_record" == name) {
            flag = StepUtils.isShowHomeStep()
        }

        if ("exercise" == name ||
            "diet_plan" == name ||
            "wisdom" == name ||
            "health_habits" == name
        ) {
            flag = false
        }
        if ("periods_record" == name) {
            val user = UserRepository.getUser()
            // A null user keeps periods_record visible.
            if (user != null && user.isMale) {
                flag = false
            }
        }


        return flag

    }

    /**
     * 生成健康报告时用来过滤模块是否返回展示
     */
    fun checkHealthReportDisplay(name: String): Boolean {
        var flag = true
        if ("steps_record" == name) {
            // If checkUserCreateTime fails, steps_record is hidden and the step sensor is never
            // queried.
            if (!StepUtils.checkUserCreateTime()) {
                flag = false
            } else {
                flag = StepUtils.isKitkatWithStepSensor(MyApplication.getContext())
            }
        }

        if ("exercise" == name ||
            "diet_plan" == name ||
            "wisdom" == name ||
            "health_habits" == name
        ) {
            flag = false
        }
        if ("periods_record" == name) {
            val user = UserRepository.getUser()
            if (user != null && user.isMale) {
                flag = false
            }
        }

        return flag
    }
}
