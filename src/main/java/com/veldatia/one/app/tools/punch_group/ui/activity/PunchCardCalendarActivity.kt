/*
 * Shows a monthly check-in calendar for one punch card that is passed in as a parcelable extra,
 * with a header of the user's avatar, name and the card's cumulative and consecutive day counts.
 * The displayed month lives in recordOn. The left and right buttons shift it by one month, update
 * the title, flip the view and call loadData again. loadData chooses the repository from the
 * card's activity type and puts the returned days into the grid through a CardCalendarAdapter
 * built for that month.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.R
import com.veldatia.one.datalayer.HealthCheckInRepository
import com.veldatia.one.widgets.calendar.CardCalendarAdapter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.HealthPunchDetailInfo
import com.belnofen.common_library.net.StatusRepository
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_punch_card_calendar.*
import java.util.Date

class PunchCardCalendarActivity : BaseActivity(), View.OnClickListener {
    /**
     * The month being shown, as a DateFormatUtils.YYYYMM string that starts at the current month.
     * onClick moves it, and loadData reads it to decide which month to fetch and whether a
     * response is still current.
     */
    private var recordOn: String = DateFormatUtils.date2string(Date(),
            DateFormatUtils.YYYYMM)
    /**
     * Read lazily from the intent on first use, so the activity must be launched with this extra,
     * as start does.
     */
    private val punchCardInfo by lazy { intent.getParcelableExtra<HealthPunchDetailInfo>(PUNCH_CARD_INFO) }
    private val user by lazy { UserRepository.getUser() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_card_calendar)
        initView()
        loadData()
    }

    private fun initView() {
        user.apply {
            ImageLoaderProxy.load(this@PunchCardCalendarActivity, avatar_url, ivIcon)
            tvName.text = user_name
        }
        // Both counts come from the card passed in, not from the calendar response, and are shown
        // with 天 appended.
        tvAccumulate.text = punchCardInfo.checkin_user_info.total_checkin_count.toString() + "天"
        tvContinues.text = punchCardInfo.checkin_user_info.continue_days.toString() + "天"
        // recordOn is parsed back into a date and reformatted as the year followed by 年, then the
        // month number without a leading zero followed by 月.
        txt_date.text =
                DateFormatUtils.date2string(DateFormatUtils.string2date(recordOn,
                        DateFormatUtils.YYYYMM),
                        "yyyy年M月")
        rl_left.setOnClickListener(this)
        rl_right.setOnClickListener(this)
    }

    private fun loadData() {
        // Responses for a month other than the one now shown are not drawn.
        val month = recordOn
        // Only these two activity types load a calendar; any other type leaves the grid as it was.
        // Both branches build the same adapter and differ only in the repository they call.
        if (punchCardInfo.activity_type == "CheckinActivity") {
            // The second callback shows the loading indicator, while the first and third dismiss
            // it. The success callback compares the captured month with recordOn before replacing
            // the grid adapter.
            StatusRepository.listCardCalendar(month, punchCardInfo.id.toLong()).subscribe(HttpSingleObserver({
                dismissLoading()
                if (month == recordOn) {
                    calendarGrid.adapter = CardCalendarAdapter(this@PunchCardCalendarActivity
                            , DateFormatUtils.string2date(month, DateFormatUtils.YYYYMM)
                            , it)
                }
            }, {
                showLoading()
            }, {
                dismissLoading()
            }))
        } else if (punchCardInfo.activity_type == "GambleCheckinActivity") {
            HealthCheckInRepository.listGambleHealthPunchCalendar(month, punchCardInfo.id.toLong())
                    .subscribe(HttpSingleObserver({
                        dismissLoading()
                        if (month == recordOn) {
                            calendarGrid.adapter = CardCalendarAdapter(this@PunchCardCalendarActivity
                                    , DateFormatUtils.string2date(month,
                                    DateFormatUtils.YYYYMM)
                                    , it)
                        }
                    }, {
                        showLoading()
                    }, {
                        dismissLoading()
                    }))
        }

    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_left -> {
                // getYM with -1 moves one month back. The title changes at once, before any data
                // for the new month arrives.
                recordOn = DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn, -1),
                        DateFormatUtils.YYYYMM)
                txt_date.text =
                        DateFormatUtils.date2string(DateFormatUtils.string2date(recordOn,
                                DateFormatUtils.YYYYMM),
                                "yyyy年M月")
                // The flipper animates the change in this direction, and then a fresh request is
                // sent for the new month.
                flipper.showPrevious()
                loadData()
            }
            R.id.rl_right -> {
                // Same steps as the left button, but with 1 so the month moves one forward.
                recordOn = DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn, 1),
                        DateFormatUtils.YYYYMM)
                txt_date.text =
                        DateFormatUtils.date2string(DateFormatUtils.string2date(recordOn,
                                DateFormatUtils.YYYYMM),
                                "yyyy年M月")
                flipper.showNext()
                loadData()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        const val PUNCH_CARD_INFO = "punchCardInfo"

        @JvmStatic
        fun start(context: Context, punchInfo: HealthPunchDetailInfo) {
            val intent = Intent(context, PunchCardCalendarActivity::class.java).apply {
                // Stored under the same key that punchCardInfo reads lazily, so the two must stay
                // in sync.
                putExtra(PUNCH_CARD_INFO, punchInfo)
            }
            context.startActivity(intent)
        }
    }
}
