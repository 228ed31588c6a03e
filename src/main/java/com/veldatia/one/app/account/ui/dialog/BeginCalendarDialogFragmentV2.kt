/*
 * Shows a bottom-sheet month calendar that marks the days holding weight records and lets the user
 * pick one of them as the starting weight. recordOn holds the visible month as "yyyyMM" and drives
 * the month labels and the RecordApi request. requestRecords turns the response into scheme
 * calendars and gives them to the CalendarView. Tapping a marked day copies that record's date and
 * weight into beginDate and beginWeight, and Save hands them to the EditBeginCalendarListener. The
 * listener must be set through show() before the dialog appears, because the click handlers only
 * read the field.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginCalendarListener
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.model.mine.BaseRecord
import com.veldatia.one.model.mine.WeightRecord
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ListUtil

import org.json.JSONObject

import java.util.Date
import com.veldatia.one.app.account.util.requireView

class BeginCalendarDialogFragmentV2 : BaseBottomDialogFragment() {
    /**
     * Visible month as "yyyyMM". initDate sets it to the current month and onMonthChange replaces
     * it. requestRecords uses it for the API call and for the neighbouring month labels.
     */
    private var recordOn: String?= null
    /**
     * Holds the records from the latest successful response in reverse of the server's order. It
     * is cleared at the start of every response.
     */
    private val mRecords = ArrayList<BaseRecord>()
    /**
     * beginDate and beginWeight are written only by onCalendarSelect. Both are cleared when a day
     * without a scheme is selected, and Save refuses to proceed unless both are non-empty.
     */
    private var beginDate: String ?= null
    private var beginWeight: String ?= null
    /**
     * Stays null if the dialog is shown without the four-argument show(). In that case Save and
     * "set weight" just dismiss.
     */
    private var editBeginCalendarListener: EditBeginCalendarListener?=null


    /**
     * Stores the listener before delegating to the base show(), so it is in place before any click
     * handler can run.
     */
    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        editBeginCalendarListener: EditBeginCalendarListener?
    ) {
        this.editBeginCalendarListener = editBeginCalendarListener
        this.show(activity, fragmentManager, tag);
    }

    companion object {
        fun newInstance() = BeginCalendarDialogFragmentV2()
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater!!.inflate(R.layout.dialog_pregnancy_begin_calendar, container, false)
        // Binds any annotated views. The handlers below still look their views up with
        // findViewById on each use.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * initDate must run before requestRecords, because the request and the neighbour labels read
     * recordOn.
     */
    private fun initView() {
        initDate()
        initListener()
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Blocks saving until a marked day has been picked, since both values come only from a
            // record's scheme.
            if (TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(beginWeight)) {
                BHToastUtil.show("请选择历史体重记录")
                return@setOnAvoidMultipleClickListener
            }
            // toFloat throws NumberFormatException if the stored weight text is not a number.
            beginWeight?.let {
                editBeginCalendarListener?.editBeginDate(it.toFloat(),beginDate)
                dismiss()
            }
        }
        // The left and right arrows page the CalendarView back or forward one month with
        // animation.
        requireView().findViewById<RelativeLayout>(R.id.rl_left).setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }

        // Alternative path: asks the listener to let the user enter a starting weight directly,
        // then closes the dialog.
        requireView().findViewById<TextView>(R.id.tv_set_weight).setOnAvoidMultipleClickListener {
            editBeginCalendarListener?.setBeginWeight()
            dismiss()
        }
        // Loads the records for the current month once the listeners are attached.
        requestRecords()

    }



    /**
     * Seeds recordOn with today's month and shows it as a year-month header.
     */
    private fun initDate() {
        recordOn = DateFormatUtils.date2string(Date(), "yyyyMM")

        requireView().findViewById<TextView>(R.id.txt_date).text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(recordOn, "yyyyMM"),
                "yyyy年M月"
            )
    }


    private fun initListener() {
        // Returns without attaching any listener if the layout has no calendar view.
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView) ?: return
        // Starts with no day selected, so beginDate and beginWeight stay null until the user taps
        // a day.
        calendarView.clearSingleSelect()
        calendarView.setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {

            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                // Schemes come from setSchemeDate in requestRecords. Each marked day carries one
                // scheme whose obj is the WeightRecord.
                val schemes = calendar.schemes
                if (ListUtil.isEmpty(schemes)) {
                    beginDate = null
                    beginWeight = null
                    return
                }
                val weightRecord = schemes[0].obj
                // If the first scheme's obj is not a WeightRecord, the previously chosen values
                // are left unchanged.
                if (weightRecord is WeightRecord) {
                    beginDate = weightRecord.record_on
                    beginWeight = weightRecord.weight
                }
            }
        })
        calendarView.setOnMonthChangeListener(object :
            CalendarView.OnMonthChangeListener {
            override fun onMonthChange(
                year: Int,
                month: Int
            ) {
                // Zero-pads single-digit months so the value matches "yyyyMM". For example, month
                // 3 becomes the year followed by "03", while month 11 is appended as is.
                recordOn = if (month < 10) "$year" + "0" + month else year.toString() + "" + month
                requireView().findViewById<TextView>(R.id.txt_date).text =
                        DateFormatUtils.date2string(
                            DateFormatUtils.string2date(
                                recordOn,
                                "yyyyMM"
                            ), "yyyy年M月"
                        )
                // Each month change fetches that month's records and refreshes both neighbour
                // labels.
                requestRecords()
            }
        })
        calendarView.setOnCalendarInterceptListener(object :
            CalendarView.OnCalendarInterceptListener {
            // Days after the current moment cannot be selected
            override fun onCalendarIntercept(calendar: Calendar): Boolean {
                val today = Date()
                // Subtracts the day's timestamp from the current instant. A negative result means
                // the day lies after now, and returning true blocks it.
                val selectDate = today.time - calendar.getTimeInMillis()

                return selectDate < 0
            }

            override fun onCalendarInterceptClick(
                calendar: Calendar,
                isClick: Boolean
            ) {
            }
        })
    }

    private fun requestRecords() {
        // getYM shifts recordOn by -1 and +1 month. Each result is formatted back to "yyyyMM" and
        // then shown as a year-month label on the arrow buttons.
        requireView().findViewById<TextView>(R.id.tv_previous_date).text =
                DateFormatUtils.date2string(
                    DateFormatUtils.string2date(
                        DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn, -1), "yyyyMM"),
                        "yyyyMM"
                    ), "yyyy年M月"
                )
        requireView().findViewById<TextView>(R.id.tv_next_date).text =
                DateFormatUtils.date2string(
                    DateFormatUtils.string2date(
                        DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn, 1), "yyyyMM"),
                        "yyyyMM"
                    ), "yyyy年M月"
                )

        // Paired with dismissLoading in onFinish, so the indicator is cleared whether the call
        // succeeds or fails.
        showLoading()
        RecordApi.getWeightsList(
            recordOn, activity, "", "", object : OkHttpCallback() {
                override fun ok(jsonObject: JSONObject) {
                    super.ok(jsonObject)
                    // Clears and rebuilds on every response so records from a previously shown
                    // month do not linger.
                    mRecords.clear()
                    val schemeMap = HashMap<String, Calendar>()
                    val list = FastJsonUtils.parseList(
                        jsonObject.optString("records"),
                        WeightRecord::class.java
                    )

                    if (list != null && list.size > 0) {
                        mRecords.addAll(list)
                        mRecords.reverse()
                        // Each record_on is parsed as "yyyy-MM-dd" into year, month and day to
                        // place a marker on that date.
                        for (weightRecord in list) {
                            val year: Int =
                                DateHelper.getYear(
                                    DateFormatUtils.string2date(
                                        weightRecord.record_on,
                                        "yyyy-MM-dd"
                                    )
                                )
                            val month: Int =
                                DateHelper.getMonth(
                                    DateFormatUtils.string2date(
                                        weightRecord.record_on,
                                        "yyyy-MM-dd"
                                    )
                                )
                            val day: Int =
                                DateHelper.getDay(
                                    DateFormatUtils.string2date(
                                        weightRecord.record_on,
                                        "yyyy-MM-dd"
                                    )
                                )
                            val calendar =
                                getSchemeCalendar(year, month, day, weightRecord)
                            // Keyed by the calendar's string form. If two records produce the same
                            // key, the later one in the list replaces the earlier.
                            val key = calendar.toString()
                            schemeMap[key] = calendar

                        }
                    }
                    // The response is asynchronous and the dialog may have been dismissed by then.
                    // The view is therefore looked up again and the schemes are applied only if
                    // the calendar still exists.
                    if (!TextUtils.isEmpty(recordOn) && this@BeginCalendarDialogFragmentV2.view?.findViewById<CalendarView>(
                            R.id.calendarView
                        ) != null
                    ) {
                        this@BeginCalendarDialogFragmentV2.view?.findViewById<CalendarView>(R.id.calendarView)
                            ?.setSchemeDate(schemeMap)
                    }
                }

                override fun fail(message: String) {
                    // Shows the failure message as a toast. Markers from the previous month stay
                    // on the calendar.
                    BHToastUtil.show(message)
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
    }

    /**
     * Builds a calendar day for the given date with a single scheme whose obj is the record.
     * onCalendarSelect reads the record back from there.
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        weightRecord: WeightRecord
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        val scheme = Calendar.Scheme()
        scheme.obj = weightRecord
        calendar.addScheme(scheme)
        return calendar
    }

}
