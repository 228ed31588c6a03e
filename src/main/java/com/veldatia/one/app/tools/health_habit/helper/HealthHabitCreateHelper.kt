/*
 * Creates a custom health habit from a name the user typed and, on success, returns to
 * HealthHabitActivity. The name is checked first. Then an event goes to SensorsUtils, the keyboard
 * is hidden and a loading indicator is shown while RecordRepository.createCustomHabit runs.
 */
package com.veldatia.one.app.tools.health_habit.helper

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.health_habit.ui.activity.HealthHabitActivity
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.model.CreateCustomHabitBody
import com.veldatia.one.model.CustomHabitName
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addToOwner
import io.reactivex.functions.Action

class HealthHabitCreateHelper(activity: Activity) : BaseHelper(activity) {


    /**
     * 添加健康习惯
     */
    fun addHealthHabit(healthName: String?) {
        // An empty name shows a toast and returns before any request is made.
        if (TextUtil.isEmpty(healthName)) {
            BHToastUtil.show("习惯名称不能为空")
            return
        }
        if (mActivity != null) {
            SensorsUtils.addHealthHabit(mActivity, "create")
            KeyBoardUtils.hideSoftInput(mActivity)
            showLoading()
            val createCustomHabitBody = CreateCustomHabitBody()
            val customHabitName = CustomHabitName()
            customHabitName.name = healthName
            createCustomHabitBody.habit = customHabitName

            // doFinally runs after both success and error, so the indicator is always dismissed.
            // Errors go to HttpErrorConsumer. addToOwner casts mActivity, so the helper must be
            // built with an AppCompatActivity.
            RecordRepository.createCustomHabit(createCustomHabitBody)
                    .doFinally { dismissLoading() }
                    .subscribe(Action {
                        mActivity?.run {
                            val intent = Intent(this, HealthHabitActivity::class.java)
                            // Together these flags bring back an existing HealthHabitActivity and
                            // finish the screens above it. The intent then goes to onNewIntent of
                            // that instance instead of creating a new one.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        }
                    }, HttpErrorConsumer())
                    .addToOwner(mActivity as AppCompatActivity)
        }
    }

}
