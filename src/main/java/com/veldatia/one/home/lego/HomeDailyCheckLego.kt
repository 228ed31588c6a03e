/*
 * Shows the daily check-in button on the home page and lets the user check in from it. bindEvent
 * fetches today's status, sets a local sign flag if the day is already checked, and feeds the
 * result. renderView switches between two layouts. The checked layout shows the day count and a
 * muted button that opens the diamond sign screen, and the unchecked layout's button performs the
 * check-in. A successful check-in is fed back in the same way, and each hundredth day opens a
 * milestone dialog through the FragmentManager given to the constructor.
 */
package com.veldatia.one.home.lego

import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldatia.one.R
import com.veldatia.one.app.tools.health_habit.ui.activity.DiamondSignActivity
import com.veldatia.one.datalayer.StatusRepository
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.HttpSingleObserver
import com.veldatia.one.status.model.CheckInResult
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment
import kotlinx.android.synthetic.main.layout_home_daily_check.view.*

class HomeDailyCheckLego(parent: ViewGroup, val fm: FragmentManager) : Lego<CheckInResult>(R.layout.layout_home_daily_check,
        parent) {

    override fun renderView(checked: CheckInResult?) {
        // checked must not be null. Each branch sets a new click listener that replaces the one
        // from the other branch, so the button's action follows the state most recently rendered.
        if (checked!!.checked) {
            view!!.findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
            view!!.tvCheckStatus.apply {
                // Shows the day count from checkin_days followed by a unit label, e.g. 12 gives
                // "12 天".
                text = checked.checkin_days.toString() + " 天"

            }
            view!!.llSignBtnContainer.apply {
                setBackgroundResource(R.drawable.unselect_round_button)
                setOnClickListener {
                    DiamondSignActivity.comeOnBaby(this@HomeDailyCheckLego.context)
                }
            }
        } else {
            view!!.findViewById<ImageView>(R.id.img).visibility = View.GONE
            view!!.tvCheckStatus.apply {
                text = "打卡"

            }
            view!!.llSignBtnContainer.apply {
                setBackgroundResource(R.drawable.dark_green_round_bg)
                setOnClickListener {
                    // Sends the check-in request tagged with the source homepage_banner.
                    StatusRepository.checkInToday("homepage_banner")
                            .subscribe(object : HttpSingleObserver<CheckInResult>() {
                                override fun onSuccess(checkInResult: CheckInResult) {
                                    feed(checkInResult)
                                    // The local sign flag is set here as well as in bindEvent, so
                                    // it gets recorded whichever path first sees a checked day.
                                    OnePreference.setPrefSignRecord()
                                    // Milestone dialog every 100 check-in days
                                    if (checkInResult.checkin_days % 100 == 0){
                                        val dialog = PunchCardMilepostFragment.newInstance(checkInResult.checkin_days)
                                        dialog.show(fm, "PunchCardMilepostFragment")
                                    }
                                }

                            })
                }
            }
        }
    }

    override fun bindEvent() {
        // This fetch is tied to the lifecycle. If it fails, HttpErrorConsumer handles the error,
        // nothing is fed, and the view stays as it was.
        StatusRepository.getCheckInData().compose(bindToLifecycle())
                .subscribe({
                    if (it.checked) {
                        OnePreference.setPrefSignRecord()
                    }
                    feed(it)
                }, HttpErrorConsumer())
    }
}
