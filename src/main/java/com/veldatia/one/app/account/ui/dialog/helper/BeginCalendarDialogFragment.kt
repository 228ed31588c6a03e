/*
 * A bottom dialog where the user picks an initial weight by tapping a day that already has a
 * weight record. show(fragmentManager, tag, listener, healthProfile) stores the callback and
 * profile before display. When the view is created, the current month is set, the calendar
 * listeners and buttons are wired, and requestRecords loads that month's records and marks each
 * record's day with a scheme that carries its WeightRecord. Tapping a marked day copies its date
 * and weight into beginDate and beginWeight, and Save checks the weight against the target for the
 * current phase before passing it to EditBeginCalendarListener. Paging to another month updates
 * recordOn and reloads the records.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import android.os.Bundle
import android.support.v4.app.FragmentManager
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
import com.veldatia.one.app.account.helper.getPhase
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.model.mine.BaseRecord
import com.veldatia.one.model.mine.WeightRecord
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ListUtil
import org.json.JSONObject
import java.util.Date

/**
 * 选择初始体重和日期 弹框
 */

class BeginCalendarDialogFragment : BaseBottomDialogFragment() {

    private var beginDate: String? = null//选择的初始体重日期

    private var beginWeight: String? = null//选择的初始体重

    /**
     * Holds the displayed month as a yyyyMM string, sent to RecordApi and used for the header
     * labels. It must be assigned in initDate before requestRecords reads it.
     */
    private lateinit var recordOn: String //当前记录的日期

    /**
     * Cleared and refilled on every successful load, holding the response in reverse order.
     */
    private val mRecords = ArrayList<BaseRecord>()

    /**
     * Set only through the show overload. When it is null, Save and "set weight" still dismiss the
     * dialog but report nothing.
     */
    private var editBeginCalendarListener: EditBeginCalendarListener? =
        null

    /**
     * Passed to getPhase to choose which comparison with the target weight Save applies.
     */
    private var healthProfile: HealthProfile? = null

    companion object {
        fun newInstance(): BeginCalendarDialogFragment {
            return BeginCalendarDialogFragment()
        }
    }

    /**
     * Stores the callback and profile before the base show, so they are in place when the view's
     * click handlers run.
     */
    fun show(
        fragmentManager: FragmentManager, tag: String,
        listener: EditBeginCalendarListener?, healthProfile: HealthProfile?
    ) {
        this.editBeginCalendarListener = listener
        this.healthProfile = healthProfile
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_begin_calendar, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * initDate must run first, because requestRecords at the end of this method reads recordOn.
     */
    private fun initView() {
        initDate()
        initListener()
        val ivClose: ImageView = view!!.findViewById(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            dismiss()
        }
        val tvSave: TextView = view!!.findViewById(R.id.tv_save)
        tvSave.setOnAvoidMultipleClickListener {
            // Save needs a marked day to have been selected. The phase then decides the rule: in
            // "减重" the weight must be above the target, in "增肌" below it, and other phases skip
            // the check. For example, with a target of 60, choosing 58 in "减重" shows a toast and
            // keeps the dialog open.
            if (!beginDate.isNullOrEmpty() && !beginDate.isNullOrEmpty()) {
                val weight = beginWeight
                if (weight != null) {
                    if (getPhase(healthProfile) == "减重") {//减重阶段，初始体重>目标体重
                        if (weight.toFloat() <= UserRepository.getUser().targetWeight) {
                            BHToastUtil.show("减重阶段，初始体重需大于目标体重")
                            return@setOnAvoidMultipleClickListener
                        }
                    } else if (getPhase(healthProfile) == "增肌") {
                        if (weight.toFloat() >= UserRepository.getUser().targetWeight) {
                            BHToastUtil.show("增重阶段，初始体重需小于目标体重")
                            return@setOnAvoidMultipleClickListener
                        }
                    }

                    // The weight string is converted to a Float for the callback, and the date is
                    // passed on as the record's record_on string.
                    SensorsUtils.app_change_initial_weight("weight_calender")
                    editBeginCalendarListener?.editBeginDate(weight.toFloat(), beginDate)
                    dismiss()
                }
            } else {
                BHToastUtil.show("请选择历史体重记录")
            }
        }

        val rlLeft: RelativeLayout = view!!.findViewById(R.id.rl_left)
        rlLeft.setOnAvoidMultipleClickListener {
            // The arrows only page the calendar. The month change that results fires
            // onMonthChange, which reloads the records.
            view!!.findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }

        val rlRight: RelativeLayout = view!!.findViewById(R.id.rl_right)
        rlRight.setOnAvoidMultipleClickListener {
            view!!.findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }
        val tvSetWeight: TextView = view!!.findViewById(R.id.tv_set_weight)
        // This is the alternative path where the caller handles entering a weight by hand. The
        // dialog closes straight after handing off.
        tvSetWeight.setOnAvoidMultipleClickListener {
            editBeginCalendarListener?.setBeginWeight()
            dismiss()
        }

        // First load, for the current month.
        requestRecords()
    }

    private fun initDate() {
        // For example, "202403" is shown in the header as "2024年3月".
        recordOn = DateFormatUtils.date2string(Date(), "yyyyMM")
        val txtDate: TextView = view!!.findViewById(R.id.txt_date)
        txtDate.text = DateFormatUtils.date2string(DateFormatUtils.string2date(recordOn, "yyyyMM"), "yyyy年M月")
    }

    private fun initListener() {
        // Returns early if the layout has no calendar. Clearing the selection means nothing counts
        // as chosen until the user taps a day.
        view!!.findViewById<CalendarView>(R.id.calendarView) ?: return
        view!!.findViewById<CalendarView>(R.id.calendarView).clearSingleSelect()
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar) {

                }

                override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
                    // A tap on an unmarked day clears both values, so Save then shows the
                    // "请选择历史体重记录" toast. A marked day supplies the WeightRecord stored in its
                    // first scheme.
                    val schemes = calendar.getSchemes()
                    if (ListUtil.isEmpty(schemes)) {
                        beginDate = null
                        beginWeight = null
                    } else {
                        val scheme: com.haibin.calendarview.Calendar.Scheme = schemes[0]
                        val obj = scheme.obj
                        // A scheme object that is not a WeightRecord leaves the previous selection
                        // unchanged.
                        if (obj is WeightRecord) {
                            beginDate = obj.record_on
                            beginWeight = obj.weight
                        }
                    }
                }

            })
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
                override fun onMonthChange(year: Int, month: Int) {
                    // Zero-pads single-digit months to match yyyyMM, so year 2024 and month 3 give
                    // "202403", while month 11 gives "202411".
                    recordOn = if (month < 10) {
                        "$year" + "0" + "$month"
                    } else {
                        "$year" + "$month"
                    }
                    val txtDate: TextView = view!!.findViewById(R.id.txt_date)
                    txtDate.text = DateFormatUtils.date2string(
                        DateFormatUtils.string2date(recordOn, "yyyyMM"),
                        "yyyy年M月"
                    )
                    requestRecords()
                }
            })

        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
                // Returns true for days later than the current moment, so future days are
                // intercepted and cannot be selected.
                override fun onCalendarIntercept(calendar: com.haibin.calendarview.Calendar): Boolean {
                    return Date().time - calendar.timeInMillis < 0
                }

                override fun onCalendarInterceptClick(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {

                }
            })
    }

    /**
     * 获取历史体重记录
     */
    private fun requestRecords() {
        // The arrow labels come from getYM applied to recordOn with offsets -1 and +1, converted
        // through yyyyMM and shown as yyyy年M月.
        val tvPreviousDate: TextView = view!!.findViewById(R.id.tv_previous_date)
        tvPreviousDate.text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(
                DateFormatUtils.date2string(
                    DateFormatUtils.getYM(recordOn, -1),
                    "yyyyMM"
                ), "yyyyMM"
            ), "yyyy年M月"
        )
        val tvNextDate: TextView = view!!.findViewById(R.id.tv_next_date)
        tvNextDate.text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(
                DateFormatUtils.date2string(
                    DateFormatUtils.getYM(recordOn, 1),
                    "yyyyMM"
                ), "yyyyMM"
            ), "yyyy年M月"
        )
        // The loading indicator is closed in onFinish rather than in ok or fail.
        showLoading()
        RecordApi.getWeightsList(recordOn, activity, "", "", object : OkHttpCallback() {
            override fun ok(json: JSONObject) {
                super.ok(json)
                // Both the record list and the scheme map are rebuilt from scratch for each
                // response.
                mRecords.clear()
                val map: MutableMap<String, com.haibin.calendarview.Calendar> = HashMap()
                val list: List<WeightRecord>? =
                    FastJsonUtils.parseList(json.optString("records"), WeightRecord::class.java)
                if (list != null && list.size > 0) {
                    mRecords.addAll(list)
                    // Only the stored copy is reversed; the loop below walks the list in its
                    // original order.
                    mRecords.reverse()
                    for (weightRecord in list) {
                        // Each record_on is parsed with yyyy-MM-dd to get the year, month and day
                        // of its marked calendar cell.
                        val year: Int = DateHelper.getYear(
                            DateFormatUtils.string2date(
                                weightRecord.record_on,
                                "yyyy-MM-dd"
                            )
                        )
                        val month: Int = DateHelper.getMonth(
                            DateFormatUtils.string2date(
                                weightRecord.record_on,
                                "yyyy-MM-dd"
                            )
                        )
                        val day: Int = DateHelper.getDay(
                            DateFormatUtils.string2date(
                                weightRecord.record_on,
                                "yyyy-MM-dd"
                            )
                        )
                        val calendar: com.haibin.calendarview.Calendar =
                            getSchemeCalendar(year, month, day, weightRecord)
                        // The map is keyed by the cell's toString(), so records that produce the
                        // same key keep only the last one.
                        map[calendar.toString()] = calendar
                    }
                }
                // The marks are applied only while the calendar view still exists, since the
                // response can arrive after the dialog has been dismissed.
                if (!recordOn.isNullOrEmpty() && view?.findViewById<CalendarView>(R.id.calendarView) != null) {
                    view?.findViewById<CalendarView>(R.id.calendarView)?.setSchemeDate(map)
                }
            }

            // On failure the message is shown as a toast, and the calendar marks are not touched.
            override fun fail(msg: String) {
                BHToastUtil.show(msg)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    /**
     * Builds a calendar cell for one day with a single scheme carrying the record.
     * onCalendarSelect reads the record back as schemes[0].obj.
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        weightRecord: WeightRecord
    ): com.haibin.calendarview.Calendar {
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        val scheme: com.haibin.calendarview.Calendar.Scheme = com.haibin.calendarview.Calendar.Scheme()
        scheme.setObj(weightRecord)
        calendar.addScheme(scheme)
        return calendar
    }
}
