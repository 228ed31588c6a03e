/*
 * Wraps the home page's daily check-in calls to StatusRepository and reports results through
 * ResponseData callbacks. checkDailyPunch reads today's check-in state. doDailyPunch performs the
 * check-in with the "homepage_add" source, then shows a toast, posts HealthHabitRecordChangeEvent,
 * records the sign-in in OnePreference and, on multiples of 100 days, shows a milestone fragment.
 */
package com.veldatia.one.app.home.ui.helper

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.app.AppManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.datalayer.httphelper.ResponseData
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.community.CheckInResult
import com.belnofen.common_library.net.StatusRepository
import de.greenrobot.event.EventBus

class HomeDailyPunchHelper(val activity: Activity) {

    /**
     * When the user has already checked in, the local sign record is written before the caller
     * gets the result. Errors go to HttpErrorConsumer, and response is then never called.
     */
    fun checkDailyPunch(response: ResponseData<CheckInResult>) {
        val disposable = StatusRepository.getCheckInData()
            .subscribe({
                if (it.checked) {
                    OnePreference.setPrefSignRecord()
                }
                response.onResponse(it)
            }, HttpErrorConsumer())
        // Only a BaseActivity can hold the disposable; for any other activity the subscription is
        // not tracked.
        if (activity is BaseActivity) {
            disposable.addTo(activity)
        }
    }

    /**
     * response only ever receives true, and only on success; failures are left to
     * HttpSingleObserver.
     */
    fun doDailyPunch(response: ResponseData<Boolean>) {
        StatusRepository.checkInToday("homepage_add")
            .subscribe(object : HttpSingleObserver<CheckInResult>() {

                override fun onSuccess(checkInResult: CheckInResult) {
                    BHToastUtil.show("打卡成功!")
                    EventBus.getDefault()
                        .post(HealthHabitRecordChangeEvent())
                    OnePreference.setPrefSignRecord()
                    // For example, 100 or 200 days show the milestone fragment, while 150 does
                    // not.
                    if (checkInResult.checkin_days % 100 == 0) {
                        // Uses the app's current activity rather than the constructor's, and shows
                        // the fragment only if it is an AppCompatActivity.
                        val activity =
                            AppManager.getAppManager().currentActivity()
                        if (activity is AppCompatActivity) {
                            PunchCardMilepostFragment.newInstance(checkInResult.checkin_days)
                                .show(
                                    activity,
                                    activity.getSupportFragmentManager(),
                                    "PunchCardMilepostFragment"
                                )
                        }
                    }
                    response.onResponse(true)
                }
            })
    }
}
