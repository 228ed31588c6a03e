/*
 * A dialog fragment pinned to the top of the screen that holds a month calendar, marks the days
 * that have feed records for one baby and hands the tapped date back to a listener. newInstance
 * stores the baby id, type and a starting yyyyMM month in the arguments, and onAttach copies that
 * month into recordOn. onActivityCreated then fills the month labels, scrolls the calendar to that
 * month, wires the listeners and loads the marks. Each month change rewrites recordOn and repeats
 * the label refresh and the load. Only today or a marked day can be selected. A selection is
 * reformatted, passed to mListener and closes the dialog.
 */
package com.belnofen.baby_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.bean.BabyRecordCalendarListener
import com.belnofen.common_library.net.repository.BabyRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_feed_record_calendar_dialog.*
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 宝宝记录日历弹窗
 */
class BabyFeedRecordCalendarDialog : BaseDialogFragmentV2(), CalendarView.OnMonthChangeListener,CalendarView.OnCalendarSelectListener,CalendarView.OnCalendarInterceptListener{
    /**
     * baby_id
     */
    private val babyId by lazy {
        // If no id was stored, including when newInstance received null, this falls back to "0".
        arguments?.getString(BABY_ID) ?: "0"
    }
    /**
     * 显示类型
     */
    private val type by lazy {
        arguments?.getString(BABY_TYPE)?:"all"
    }
    /**
     * 显示日期
     */
    var recordOn:String?=DateFormatUtils.date2string(Date(), "yyyyMM") // 201808

    /**
     * This stays null until setListener is called; a selection then only dismisses the dialog.
     */
    private var mListener:BabyRecordCalendarListener?=null

    val coroutineSupport = CoroutineSupport()
    /**
     * The keys are the string form of each Calendar, the same string onCalendarSelect parses with
     * the yyyyMMdd pattern. A repeated date overwrites its existing entry.
     */
    private val mSchemeMap = HashMap<String, Calendar>()

    companion object{

        const val BABY_ID = "baby_id"
        const val BABY_TYPE = "baby_type"
        const val BABY_DATE = "baby_date"

        // mStartDate is read as yyyy-MM-dd and cut to yyyyMM, so "2018-08-05" becomes "201808". If
        // the converted string is empty, the current month is stored instead.
        fun newInstance(babyId:String?,type:String?,mStartDate:String?): BabyFeedRecordCalendarDialog {
            val dialog = BabyFeedRecordCalendarDialog()
            val arguments = Bundle()
            arguments.putString(BABY_ID,babyId)
            arguments.putString(BABY_TYPE,type)
            val currentYmStr =DateFormatUtils.date2string(Date(),"yyyyMM")//当前时间 年月
            val mStartYmStr = DateFormatUtils.date2string(
                    DateFormatUtils.string2date(mStartDate, "yyyy-MM-dd"),
                    "yyyyMM")//宝宝开始记录
            arguments.putString(BABY_DATE,if (!TextUtil.isEmpty(mStartYmStr)) mStartYmStr else currentYmStr)
            dialog.arguments = arguments
            return dialog
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feed_record_calendar_dialog, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // recordOn is replaced only when the argument is non-empty; otherwise it keeps its
        // current-month default.
        if (!TextUtils.isEmpty(arguments?.getString(BABY_DATE))){
            recordOn = arguments?.getString(BABY_DATE)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDataView()
        // 设置当前显示的年月
        val year = DateHelper.getYear(
                DateFormatUtils.string2date(recordOn, "yyyyMM"))
        val month = DateHelper.getMonth(
                DateFormatUtils.string2date(recordOn, "yyyyMM"))
        // The year and month are parsed from recordOn, and the calendar jumps to day 1 of that
        // month.
        calendarView?.scrollToCalendar(year,month,1,false,false)

        initListener()
        initData()
    }

    private fun initData(){
        coroutineSupport.launch {
            try {
                // The request is sent only when the id, month and type are all non-empty.
                if (!TextUtils.isEmpty(babyId)&&!TextUtils.isEmpty(recordOn)&&!TextUtils.isEmpty(type)){
                    val params = HashMap<String, String>()
                    params["year_month"] = recordOn!!
                    params["baby_id"] = babyId
                    params["type"] = type
                    val resp =  BabyRepository.getBabyFeedRecordDateList(params)
                    // The month was captured in params before the suspend call. If the user
                    // scrolled meanwhile, recordOn differs and the stale response is dropped. For
                    // example, a reply for 201808 that arrives after a scroll to 201809 is
                    // ignored.
                    if (params["year_month"] != recordOn) return@launch
                    // The map is cleared only after a current response arrives, so a reply with no
                    // dates leaves the calendar unmarked. A failed request leaves the previous
                    // marks in place.
                    mSchemeMap.clear()
                    resp?.current_month?.dates?.let {
                        if (!ListUtil.isEmpty(it)) {
                            // Each "yyyy-MM-dd" string is split into year, month and day, and the
                            // raw string is kept as the scheme object.
                            for (day in it) {
                                val year = DateHelper.getYear(
                                        DateFormatUtils.string2date(day, "yyyy-MM-dd"))
                                val month = DateHelper.getMonth(
                                        DateFormatUtils.string2date(day, "yyyy-MM-dd"))
                                val param = DateHelper.getDay(
                                        DateFormatUtils.string2date(day, "yyyy-MM-dd"))
                                val calendar = getSchemeCalendar(year, month, param, day)
                                mSchemeMap[calendar.toString()] = calendar
                            }
                        }
                    }
                    calendarView?.setSchemeDate(mSchemeMap)
                }
            }catch (e:Exception){
                // Errors are routed to the shared handler and printed; the calendar keeps whatever
                // marks it had.
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    /**
     * The default dialog is replaced by the positioned window built in initDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = initDialog()

    override fun onDestroy() {
        // Pending loads are cancelled so that no response touches the views after destruction.
        coroutineSupport.cancel()
        super.onDestroy()
    }

    private fun initDataView(){
        // The centre label shows recordOn, and the side labels show the months getYM returns for
        // offsets -1 and 1, all in "yyyy年M月" form.
        tv_date?.text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(recordOn, "yyyyMM"),
                "yyyy年M月")

        tv_previous_date?.text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(DateFormatUtils.date2string(
                        DateFormatUtils.getYM(recordOn, -1), "yyyyMM"), "yyyyMM"),
                "yyyy年M月")

        tv_next_date?.text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(DateFormatUtils.date2string(
                        DateFormatUtils.getYM(recordOn, 1), "yyyyMM"), "yyyyMM"),
                "yyyy年M月")

    }

    /**
     * 初始化监听
     */
    private fun initListener(){
        //左箭头
        rl_left?.setOnAvoidMultipleClickListener {
            // The arrows only scroll the calendar; the labels and data are refreshed in
            // onMonthChange.
            calendarView?.scrollToPre(true)
        }
        //右箭头
        rl_right?.setOnAvoidMultipleClickListener {
            calendarView?.scrollToNext(true)
        }
        //监听月份变化
        calendarView.setOnMonthChangeListener(this)
        //监听选择日期
        calendarView?.setOnCalendarSelectListener(this)

        //监听点击拦截
        calendarView.setOnCalendarInterceptListener(this)

        // A tap on view_expend closes the dialog without selecting anything.
        view_expend?.setOnAvoidMultipleClickListener { dismiss() }
    }

    private fun initDialog(): Dialog {
        // Top gravity plus a 48dp top padding on the decor view places the dialog below a 48dp
        // band, at full width and content height.
        val dialog = Dialog(activity, R.style.BottomDialog)
        val window = dialog.window!!
        window.setGravity(Gravity.TOP)
        window.setWindowAnimations(R.style.DialogTopInOut)
        window.decorView.setPadding(0, ViewUtils.dip2px(context, 48f), 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        return dialog
    }

    override fun onMonthChange(year: Int, month: Int) {
       // The month is zero-padded to build yyyyMM: year 2018 with month 8 gives "201808", and
       // month 11 gives "201811".
       recordOn = if (month<10){"$year"+"0"+"$month"}else {"$year"+"$month"}
        initDataView()
        initData()
    }

    /**
     * 设置点击拦截，通过重写该方法控制逻辑，isClick 用来区分点击事件触发还是setSelectCalendar触发
     * @param calendar
     * @param isClick
     */
    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
        // Programmatic selections return silently; only user taps show the toast.
        if(!isClick) return
        // The toast reads like "8月5日无记录" for August 5; a null calendar falls back to epoch millis
        // 0.
        BHToastUtil.show(DateFormatUtils.date2string(Date(calendar?.timeInMillis?:0L),"M月d日")+"无记录")
    }

    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        // Returning true blocks the day, so only today or a day with a scheme is selectable. A
        // null calendar counts as neither and is blocked.
        return !(calendar?.isCurrentDay ?: false) && !(calendar?.hasScheme() ?: false)
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Only real taps return a date, which is reformatted from yyyyMMdd to yyyy-MM-dd, so
     * "20180805" becomes "2018-08-05". Any exception is swallowed, and the dialog then stays open.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        if (isClick){
            try {
                val toDate = TimeUtils.millis2String(
                    TimeUtils.string2Millis(
                        calendar.toString(),
                        SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    ),
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                )
                mListener?.setSelectDate(toDate)
                dismiss()
            }catch (e:Exception){}
        }
    }

    /**
     * 获取自定义scheme标记calendar
     * 其他需要自定义的字段同理
     * @param year
     * @param month
     * @param day
     * @param aData
     * @return
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, aData: Any): Calendar {
        // The single scheme holds the record's date string and makes hasScheme true, which lets
        // onCalendarIntercept accept the day.
        val calendar = getCalendar(year, month, day)
        val scheme = Calendar.Scheme()
        scheme.obj = aData
        calendar.addScheme(scheme)
        return calendar
    }

    /**
     * Only year, month and day are set, which is enough for the string key used in mSchemeMap.
     */
    fun getCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

    /**
     * This must be called for a selected date to reach the caller.
     */
    fun setListener(listener: BabyRecordCalendarListener){
        mListener = listener
    }

}
