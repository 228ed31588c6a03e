/*
 * Home-screen helper that runs the automatic daily check-in, loads the floating ad and builds a
 * highlight option whose click opens the diet and sport calendar. Repository results pass through
 * lifecycle-bound Rx chains to HomeHelperListener. The listener is cleared in onDestroyView, so
 * later results reach no one.
 */
package com.veldatia.one.app.home.ui.helper

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.HighlightOptions
import com.belnofen.common_library.model.account.HomeFloatAd
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.datalayer.StatusRepository
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.ui.helper.BaseFragmentHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import java.util.Calendar

class HomeHelper(
    activity: Activity, context: Context, private var listener: HomeHelperListener?
) : BaseFragmentHelper(activity, context) {

    /**
     * Removed when the highlight is clicked; stays null unless assigned from outside.
     */
    var controller: Controller? = null

    /**
     * 开启自动签到时，若今日未签到则自动签到
     */
    fun autoDailyCheckIn(context: Context) {

        val isOpenAutomaticCheckIn = OnePreference.getPrefDiamondSignAutomatic()
        if (isOpenAutomaticCheckIn) {
            StatusRepository.getCheckInData()
                    .compose(bindToLifecycle())
                    .filter {
                        // If today is already checked in, this records it locally and drops the
                        // item, so no check-in request is sent; checked must be non-null.
                        if (it.checked!!) {
                            OnePreference.setPrefSignRecord()
                        }
                        !(it.checked!!)
                    }
                    .flatMapSingle {
                        // Sends the check-in tagged "auto". The result of this request replaces
                        // the status item downstream.
                        StatusRepository.checkInToday("auto")
                    }
                    .compose(bindToLifecycle())
                    .subscribe(Consumer {
                        // The local sign-in record is written only after the server accepts the
                        // check-in.
                        OnePreference.setPrefSignRecord()
                        MobclickAgent.onEvent(context, "auto_click_checkin")
                        // Streak days 100 or 200 get the milestone callback, while 37 gets the
                        // continuous one. A null count becomes 0, which also takes the milestone
                        // branch.
                        if ((it.checkin_days ?: 0) % 100 == 0) {
                            listener?.signInOneHundred(it.checkin_days ?: 0)
                        } else {
                            listener?.signInContinuous(it.checkin_days ?: 0)

                        }
                    }, HttpErrorConsumer())
        }

    }

    /**
     * Built once at construction. The click listener reads controller and mCtx at click time, not
     * at build time.
     */
    val options: HighlightOptions? = HighlightOptions
        .Builder()
        .setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                controller?.remove()
                // Navigation is skipped when there is no context.
                mCtx?.run {
                    MobclickAgent.onEvent(mCtx, "tool_foodandsport")
                    SensorsUtils.viewDietActivity(mCtx, "")
                    DietSportCalendarActivity.start(this)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }).build()

    fun showNewbieGuide(fragment: Fragment, anchor: View) {

    }

    /**
     * Returns today's day of the month, from 1 to 31.
     */
    fun getCurrentDay(): Int {
        val calendar = Calendar.getInstance()
        return calendar?.get(Calendar.DAY_OF_MONTH) ?: -1
    }

    /**
     * On success the ad is reported with isShow true; on any error it reports null and false.
     */
    fun getHomeFloatAd() {
        CourseRepository.getHomeFloatAd()
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    listener?.getFloatAdSuccess(it, true)
                }, HttpErrorConsumer {
                    listener?.getFloatAdSuccess(null, false)
                })

    }

    override fun onDestroyView() {
        // Cleared before the base teardown, so results arriving later do not call back into the
        // destroyed view.
        listener = null
        super.onDestroyView()
    }

    /**
     * Receives ad results and the streak count after an automatic check-in.
     */
    interface HomeHelperListener {
        fun getFloatAdSuccess(homeFloatAd: HomeFloatAd?, isShow: Boolean)

        fun signInContinuous(days: Int)

        fun signInOneHundred(days: Int)
    }
}
