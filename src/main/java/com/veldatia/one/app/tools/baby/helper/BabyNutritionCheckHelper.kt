/*
 * Loads today's nutrition habits for the current family role's token, splits them into checked and
 * unchecked lists and hands both to the optional callback, keeping the baby nutrition list for
 * later reads. The check and delete requests use the same showLoading and dismissLoading calls and
 * then reload through loadData, so the callback gets fresh lists after each change. The Rx
 * subscription is tied to the activity through addToOwner, which needs that activity to be an
 * AppCompatActivity.
 */
package com.veldatia.one.app.tools.baby.helper

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.tools.baby.entity.BabyNutritions
import com.veldatia.one.app.tools.baby.entity.HabitsData
import com.veldatia.one.app.tools.baby.entity.TodayNutritionResp
import com.veldatia.one.app.tools.baby.helper.callback.IBabyNutritionCheckCallback
import com.veldatia.one.app.tools.baby.net.BabyRepository
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import io.reactivex.functions.Consumer
import java.util.ArrayList

class BabyNutritionCheckHelper(activity: Activity, val callback: IBabyNutritionCheckCallback?) : BaseHelper(activity) {

    var activity: Activity
    var babyNutritionList: List<BabyNutritions>? = null
        private set
    /**
     * These lists are cleared and refilled on each load that returns habits, so the callback gets
     * the same list instances every time.
     */
    private val completedHabits: MutableList<HabitsData> = ArrayList()
    private val undoneHabits: MutableList<HabitsData> = ArrayList()


    init {
        this.activity = activity
    }

    fun loadData() {

        showLoading()
        BabyRepository.getTodayNutrition(FamilyRoleHelper.getCurrentRole().token)
                .subscribe(Consumer<TodayNutritionResp> { babyHabits ->
                    val habits = babyHabits.habits
                    // When habits is null, the lists and callbacks are left untouched, but
                    // babyNutritionList is still replaced and the loading indicator is dismissed.
                    if (habits != null) {
                        completedHabits.clear()
                        undoneHabits.clear()
                        for (data in habits) {
                            if (data.checked) {
                                completedHabits.add(data)
                            } else {
                                undoneHabits.add(data)
                            }
                        }
                        // Reversing flips the server order within each group, so checked habits A,
                        // B, C arrive at the callback as C, B, A.
                        completedHabits.reverse()
                        undoneHabits.reverse()

                        // This is true when no unchecked habit remains, which includes an empty
                        // habits list.
                        callback?.getCompletedStatus(undoneHabits.isEmpty())

                        callback?.getCompletedHabitsData(completedHabits)
                        callback?.getUndoneHabitsData(undoneHabits)
                    }
                    this.babyNutritionList = babyHabits.baby_nutritions
                    dismissLoading()
                }, Consumer<Throwable> { error ->
                    dismissLoading()
                    HttpErrorConsumer().accept(error)
                })
                .addToOwner(activity as AppCompatActivity)

    }

    fun healthHabitCheck(id: Long) {
        showLoading()
        BabyRepository.healthHabitCheck(mActivity as Context, id,
                FamilyRoleHelper.getCurrentRole().token,
                object : OkHttpCallback() {
                    // The reload runs from onFinish, and loadData shows its own loading indicator
                    // again until the new data arrives.
                    override fun onFinish() {
                        dismissLoading()
                        loadData()
                    }
                })
    }


    fun deleteUserHabitRecords(id: Long) {
        showLoading()
        BabyRepository.deleteUserHabitRecords(mActivity as Context, id,
                FamilyRoleHelper.getCurrentRole().token,
                object : OkHttpCallback() {
                    override fun onFinish() {
                        dismissLoading()
                        loadData()
                    }
                })
    }
}
