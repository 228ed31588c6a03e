/*
 * Shows a month calendar and the meal notes for the selected day. The calendar's select and
 * month-change listeners both go through handleOnCalenderChange, which sets the visibility of the
 * record area and buttons and, when a fetch is needed, calls handleParam. handleParam builds
 * yyyy-MM-dd strings and asks the view model for data. The eatNotesHomeDetailBean observer then
 * marks the calendar days that have entries and rebuilds the note rows. isMonthChange is set
 * before each fetch, so the observer knows whether to refresh only the calendar marks or also the
 * list.
 */
package com.veldatia.one.app.tools.dineDiary.ui

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.allen.library.SuperButton
import com.veldatia.core.mmkv.DataSaver
import com.veldatia.core.router.dineDiaryRouter
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesData
import com.veldatia.one.app.tools.dineDiary.vm.DineDiaryViewModel
import com.veldatia.one.app.tools.dineDiary.widget.EatTodayNoteLayoutView
import com.veldatia.one.databinding.ActivityDineDiaryBinding
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.DineDiaryRecordRefreshEvent
import com.belnofen.common_library.jetpack.LiveDataBus
import de.greenrobot.event.EventBus
import java.util.Date

@Route(path = "/dine_diary/dine_diary_home_activity")
class DineDiaryActivity : BaseVMActivity<DineDiaryViewModel>(), View.OnClickListener {

    /**
     * When true, the detail observer updates only the calendar marks and leaves the note list and
     * empty views as they are.
     */
    private var isMonthChange: Boolean = false
    /**
     * Set by the today button so that the month change caused by its scroll does not fetch day 1.
     * It is cleared after one month change.
     */
    private var isClickToDay = false
    /**
     * Keyed by Calendar.toString(), so a day listed twice in a response keeps a single mark.
     */
    private var calendarMap = mutableMapOf<String, Calendar>()
    /**
     * Set by the save event on the bus, and consumed once in onResume.
     */
    private var isChange = false
    var record_on: String? = null
    /**
     * The selected day as yyyy-MM-dd. It is used for refetching, for note rows and for the record
     * screen. It stays empty until a day is handled.
     */
    private var recordOn = ""
    /**
     * The first day of the selected month. The fetch moves it forward one month to form the second
     * query argument.
     */
    private var recordOnNextMonth = ""
    var current_date: String? = null//当前时间
    lateinit var binding: ActivityDineDiaryBinding
    var eatNotesData: EatNotesData? = null

    companion object {
        const val BUS_DIALOG_CHANGE = "bus_dialog_change"
        const val BUS_SAVE_CHANGE = "bus_save_change"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_dine_diary
    }

    override fun getLayoutView(): View? {
        // Inflates only once, so every call returns the same root view.
        if (!::binding.isInitialized) {
            binding = ActivityDineDiaryBinding.inflate(LayoutInflater.from(this))
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Flips the flag back to false and clears isMonthChange, so the refetch after a save
        // rebuilds the list and not just the marks.
        if (isChange) {
            isChange = !isChange
            isMonthChange = false
            getEatNotesHomeDetail()
        }
    }

    override fun observeData() {
        LiveDataBus.get()
                .with(BUS_SAVE_CHANGE)
                .observe(this, Observer {
                    isChange = true
                })

        // Refetches after a delete so that the calendar marks match the remaining entries.
        mVm.deleteEatNotesRecordBean.observe(this, Observer {
            getEatNotesHomeDetail()
        })

        mVm.eatNotesHomeDetailBean.observe(this, Observer {
            dismissLoading()

            // With null data, hasData stays false, and the empty image and text are shown.
            eatNotesData = it?.data
            var hasData = false
            if (eatNotesData != null) {
                // The map is rebuilt from this response alone before it is handed to the calendar.
                calendarMap.clear()
                eatNotesData?.days?.forEach {//日历日期
                    val schemeCalendar = mVm.getSchemeCalendar(it)
                    calendarMap[schemeCalendar.toString()] = schemeCalendar
                }
                binding.include.calendarView.addSchemeDate(calendarMap)
                // On month paging the stale list of the selected day is kept, so processing stops
                // here.
                if (isMonthChange) {
                    return@Observer
                }
                eatNotesData?.items?.let {
                    hasData = it.isNotEmpty()
                    // Rows are rebuilt from scratch. Each one gets the delete callback and the
                    // selected day string.
                    binding.llPicLayout.removeAllViews()
                    it.forEach {
                        val textView = EatTodayNoteLayoutView(ctx, deleteListener)
                        textView.setData(it, recordOn)
                        binding.llPicLayout.addView(textView)
                    }
                }
            }
            // Repeated for the null-data path, which skips the block above.
            if (isMonthChange) {
                return@Observer
            }
            binding.let {
                it.ivEmpty.visibility = if (hasData) View.GONE else View.VISIBLE
                it.tvEmpty.visibility = if (hasData) View.GONE else View.VISIBLE
                it.llPicLayout.visibility = if (hasData) View.VISIBLE else View.GONE
                // The record area is shown even when no items exist, so the empty hint is visible.
                it.constraintLayoutRecord.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Removes the row at once and recomputes the empty state from the remaining child count. Here
     * hasData is true when no rows are left. It then asks the view model to delete by noteId, and
     * the delete result triggers a refetch.
     */
    private var deleteListener: (deleteView: EatTodayNoteLayoutView) -> Unit = { deleteView ->
        binding.llPicLayout.removeView(deleteView)
        var hasData = binding.llPicLayout.childCount == 0
        binding.llPicLayout.visibility = if (hasData) View.GONE else View.VISIBLE
        binding.ivEmpty.visibility = if (hasData) View.VISIBLE else View.GONE
        binding.tvEmpty.visibility = if (hasData) View.VISIBLE else View.GONE
        mVm.deleteEatNotesRecord(deleteView.noteId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Stores a per-user flag that this screen has been opened.
        DataSaver.saveBooleanWithUserKey(UserRepository.getUserKey(), "ds_dine_first", true)
        // yyyyMM of the current month. It drives the three month labels in the header.
        record_on =
                DateFormatUtils.date2string(
                    Date(),
                    "yyyyMM"
                )
        current_date = record_on
        initCalend()
    }

    private fun initCalend() {
        binding.click = this
        val includeCalendar = binding.include
        //初始化日历时间
        handleTextDate()
        //设置日历变化回调
        includeCalendar.calendarView.setOnCalendarSelectListener(object :
                CalendarView.OnCalendarSelectListener {
            // Selecting outside the calendar range does nothing.
            override fun onCalendarOutOfRange(calendar: Calendar) {

            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                // Every selection, by tap or by scrolling, is treated as a day change without
                // month data.
                handleOnCalenderChange(false, 0, 0)
            }
        })
        includeCalendar.calendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                //在月份改变的时候改变record_on
                record_on = mVm.handleRecordOn(month, year)
                handleTextDate()
                handleOnCalenderChange(true, month, year)
            }
        })
        //当前时间置中
        includeCalendar.calendarView.scrollToCurrent(true)
    }

    /**
     * 日历时间变化的处理逻辑.
     * 在日期选择变化和月变化都有用到
     */
    private fun handleOnCalenderChange(monthMove: Boolean, moveMonth: Int, moveYear: Int) {
        binding.let {
            it.include.calendarView.let { calenderView ->
                //当前日期
                val currentYear = calenderView.curYear
                val currentMonth = calenderView.curMonth
                val currentDay = calenderView.curDay
                //选中时间
                calenderView.selectedCalendar.let {
                    val selectYear = it.year
                    val selectMonth = it.month
                    val selectDay = it.day
                    Helper.showLog(
                            "OnCalenderChange--cur:$currentYear $currentMonth $currentDay \nOnCalenderChange--select:$selectYear $selectMonth $selectDay"
                                    + " \nOnCalenderChange--move:$moveYear $moveMonth"
                    )
                    // Compares the selected day with today using unpadded y-m-d strings. A later
                    // day counts as future.
                    val isOverToday = DateFormatUtils.firstGreaterThanSecond("$selectYear-$selectMonth-$selectDay", "$currentYear-$currentMonth-$currentDay")//大于今天，隐藏
                    // Stored before handleParam so that handleParam and the observer both follow
                    // the same mode.
                    this.isMonthChange = monthMove

                    if (monthMove) {
                        // True when the page moved to is the month that holds the selected day.
                        val moveToCurrentMonth = moveMonth == selectMonth && moveYear == selectYear
                        //月份变化的显示逻辑
                        //可能是翻到未来月份，或者当前月，那么不应该出现记录页面
                        //当前月显示
                        if (moveToCurrentMonth && !isOverToday) binding.constraintLayoutRecord.visibility = View.VISIBLE else binding.constraintLayoutRecord.visibility = View.GONE
                        //拍照功能显示
                        binding.btnRecord.visibility = if (moveToCurrentMonth) View.VISIBLE else View.GONE
                        //功能规则显示
                        binding.tvFeature.visibility = if (moveToCurrentMonth && isOverToday) View.VISIBLE else View.GONE

                        //回今天按钮逻辑处理
                        if (moveToCurrentMonth) {
                            // Inside the selected month, "today" is hidden only when the selected
                            // day is today.
                            binding.include.btToday.visibility = if (currentYear != selectYear || currentMonth != selectMonth || currentDay != selectDay) View.VISIBLE else View.GONE
                        } else {
                            binding.include.btToday.visibility = View.VISIBLE
                        }
                        //翻到下月且翻月点击过日期的话，不处理数据
                        if ((moveYear < currentYear || (moveYear == currentYear && moveMonth <= currentMonth)) && !isClickToDay) {
                            handleParam(moveYear, moveMonth, 1)
                        }
                        // Reset here so that only one month change is skipped per today tap.
                        isClickToDay = false
                    } else {//日历日期改变的显示逻辑
                        //日历显示日期是否是当天
                        val equalToday = currentMonth == selectMonth && currentYear == selectYear && currentDay == selectDay
                        //日历显示日期是否是晚于今天，那么视为新功能提示
                        if (isOverToday) {
                            // Only hidden here. It is shown again by the detail observer or by
                            // month logic.
                            binding.constraintLayoutRecord.setGone()
                        }
                        //无论是否晚于今天，都显示拍照录入按钮
                        binding.btnRecord.visibility = View.VISIBLE
                        binding.tvFeature.visibility = if (isOverToday) View.VISIBLE else View.GONE
                        //没有晚于今天的话就需要，根据选中日期更新一日三餐
                        if (!isOverToday) {
                            // A past day or today updates recordOn and reloads that day's entries.
                            handleParam(selectYear, selectMonth, selectDay)
                        }
                        // The today button is hidden only while today itself is selected.
                        binding.include.btToday.visibility = if (!equalToday) View.VISIBLE else View.GONE
                    }
                    // Recording is enabled only when the selected day is not in the future.
                    handleRecordStatus(!isOverToday)
                }
            }
        }
    }

    private fun handleParam(selectYear: Int, selectMonth: Int, selectDay: Int) {
        // Zero-pads month and day. Month 3 and day 7 give 03 and 07, so the strings become Y-03-07
        // and Y-03-01.
        val month = if (selectMonth < 10) "0$selectMonth" else "$selectMonth"
        val day = if (selectDay < 10) "0$selectDay" else "$selectDay"
        val selectedDate = "$selectYear-$month-$day"
        val firstDayOfMonth = "$selectYear-$month-01"
        // A day selection makes the new strings global, so resume, delete and the record button
        // use them. Month paging only passes the strings to the fetch.
        if (!isMonthChange) {
            recordOn = selectedDate
            recordOnNextMonth = firstDayOfMonth
            getEatNotesHomeDetail()
        } else {
            // 翻月时只拉取数据，不更新全局日期
            getEatNotesHomeDetail(selectedDate, firstDayOfMonth)
        }
    }

    private fun getEatNotesHomeDetail() {
        getEatNotesHomeDetail(recordOn, recordOnNextMonth)
    }

    private fun getEatNotesHomeDetail(recordOn: String, recordOnNextMonth: String) {
        // The second argument is the month's first day shifted one month by
        // DateFormatUtils.adjustDateByMonth.
        mVm.getEatNotesHomeDetail(recordOn, DateFormatUtils.adjustDateByMonth(recordOnNextMonth, 1))
    }

    private fun handleRecordStatus(enable: Boolean) {
        handleBtnStatus(
                binding.btnRecord,
                enable,
                R.color.white,
                R.color.common_color_A8ACBC,
                R.color.main_color,
                R.color.common_color_EEEFF3,
                true
        )
    }

    /**
     * The previous, next and current month labels are derived from record_on with offsets -1, +1
     * and 0.
     */
    private fun handleTextDate() {
        val includeCalendar = binding.include
        //上月
        includeCalendar.tvPreviousDate.text = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1, "yyyyMM"), "yyyy年M月")
        //下月
        includeCalendar.tvNextDate.text = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1, "yyyyMM"), "yyyy年M月")
        val currentMonth = DateFormatUtils.string2date(record_on, "yyyyMM")
        //当月
        includeCalendar.tvDate.text = DateFormatUtils.date2string(currentMonth, "yyyy年M月")
    }

    /**
     * Chooses the enabled or disabled color pair. isSolid selects fill or stroke coloring, and
     * setUseShape applies the shape.
     */
    private fun handleBtnStatus(btn: SuperButton, isEnabled: Boolean, textColorToday: Int, textColorNotToday: Int, strokeColorToday: Int, strokeColorNotToday: Int, isSolid: Boolean) {
        btn.isEnabled = isEnabled
        val strokeColor = ContextCompat.getColor(btn.context, if (isEnabled) strokeColorToday else strokeColorNotToday)
        val textColor = ContextCompat.getColor(btn.context, if (isEnabled) textColorToday else textColorNotToday)
        btn.setTextColor(textColor)
        val colorState = if (isSolid) btn.setShapeSolidColor(strokeColor) else btn.setShapeStrokeColor(strokeColor)
        colorState.setUseShape()
    }

    override fun onClick(v: View?) {
        // Returns early when isValid reports false for the view.
        if (!v.isValid()) {
            return
        }
        when (v?.id) {
            R.id.ib_pre -> binding.include.calendarView.scrollToPre(true)
            R.id.ib_next -> binding.include.calendarView.scrollToNext(true)
            R.id.bt_today -> {
                // Set before scrolling so that the resulting month change skips its own day-1
                // fetch.
                isClickToDay = true
                binding.include.calendarView.let {
                    it.scrollToCalendar(it.curYear, it.curMonth, it.curDay, true)
                }
            }
            R.id.btn_record -> {
                // Opens the record screen with the selected yyyy-MM-dd day.
                dineDiaryRouter().toRecordActivity(record_on = recordOn)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_dine_diary, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the help article in the in-app browser.
            R.id.action_tip -> BrowserActivity.comeOnBaby(this, "饮食日记", "https://articles.example/webapp/articles/food_dietary_q")
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        // Posted before teardown so that subscribers can reload diary records.
        EventBus.getDefault().post(DineDiaryRecordRefreshEvent())
        super.onDestroy()
    }

    override fun providerVM(): Class<DineDiaryViewModel> {
        return DineDiaryViewModel::class.java
    }

}
