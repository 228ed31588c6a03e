/*
 * Screen for adding or editing one sleep record, made of a begin time and an end time picked in
 * two date-time views. The route supplies the baby id and an optional record id, which the base
 * class injects during creation. An empty record id means a new record that starts with default
 * times; otherwise the view model loads the saved times into the pickers. The save button reads
 * both pickers and passes everything to the view model, and the base class's delete menu calls
 * deleteRecord with the begin date.
 */
package com.belnofen.baby_library.feed_record

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.vm.BabySleepVM
import com.belnofen.common_library.utils.getCustomHour
import com.belnofen.common_library.utils.getCustomMinute
import com.belnofen.common_library.utils.getCustomYearDate
import com.belnofen.common_library.widgets.CustomDateTimeView
import java.util.Calendar
import kotlin.jvm.JvmField

@Route(path = "/baby/baby_sleep")
class BabySleepActivity : BaseBabyRecordActivity<BabySleepVM>() {

    /**
     * Filled by ARouter from the route extra of this name during BaseBabyRecordActivity.onCreate.
     */
    @Autowired(name = "baby_id_key")
    @JvmField
    var mBabyID: String? = null

    /**
     * Empty or null means a new record: the pickers get default times, the button shows the adding
     * label, and the base class shows no delete menu.
     */
    @Autowired(name = "baby_record_id")
    @JvmField
    var mRecordID: String? = null

    /**
     * Default begin and end parts computed by setSleepTime; they only seed the pickers, while
     * saving reads the pickers directly.
     */
    private var mBeginDate: String? = null
    private var mBeginHour: String? = null
    private var mBeginMinute: String? = null

    private var mEndDate: String? = null
    private var mEndHour: String? = null
    private var mEndMinute: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_baby_sleep
    }

    override fun initData(savedInstanceState: Bundle?) {

        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())

        findViewById<Button>(R.id.btn_save_sleep)
            ?.setBackgroundColor(AppResourcesManager.getBabyThemeColor())

        //获取数据
        if (mRecordID.isNullOrEmpty()) {
            // With no record to load, the pickers get computed defaults instead of saved values.
            setSleepTime()
        } else {
            // The callback gets the saved start and end as strings of date, hour and minute
            // separated by single spaces. A value with fewer than three parts throws on indexing;
            // the catch below swallows it and that picker keeps its previous state. An empty value
            // leaves its picker untouched.
            mVm.getDetailData(mBabyID, mRecordID) { start, end ->
                try {
                    // 时间以空格分隔：日期、小时、分钟
                    if (!TextUtils.isEmpty(start)) {
                        val s = start!!.split(" ")
                        findViewById<CustomDateTimeView>(R.id.time_view_begin_sleep)
                            ?.setDefaultTime(s[0], s[1], s[2])
                    }
                    if (!TextUtils.isEmpty(end)) {
                        val e = end!!.split(" ")
                        findViewById<CustomDateTimeView>(R.id.time_view_end_sleep)
                            ?.setDefaultTime(e[0], e[1], e[2])
                    }
                } catch (e: Exception) {

                }
            }
        }

        //提交
        findViewById<Button>(R.id.btn_save_sleep)
            ?.setOnAvoidMultipleClickListener {
                // Built from the date text followed directly by the hour, a colon and the minute,
                // with nothing between date and hour; for example, hour 08 and minute 30 end the
                // string with 08:30.
                val beginTime = findViewById<CustomDateTimeView>(R.id.time_view_begin_sleep)
                    .getSelectDate() +
                        findViewById<CustomDateTimeView>(R.id.time_view_begin_sleep)
                            .getSelectHour() + ":" +
                        findViewById<CustomDateTimeView>(R.id.time_view_begin_sleep)
                            .getSelectMinute()
                val endTime = findViewById<CustomDateTimeView>(R.id.time_view_end_sleep)
                    .getSelectDate() +
                        findViewById<CustomDateTimeView>(R.id.time_view_end_sleep)
                            .getSelectHour() + ":" +
                        findViewById<CustomDateTimeView>(R.id.time_view_end_sleep)
                            .getSelectMinute()
                // The begin picker's date is also passed on its own as the record date, next to
                // the two full time strings.
                mVm.uploadBabyFeedRecord(
                    this,
                    mRecordID,
                    mBabyID,
                    findViewById<CustomDateTimeView>(R.id.time_view_begin_sleep)
                        .getSelectDate(),
                    beginTime,
                    endTime
                )
            }
        // The label depends only on mRecordID, so it is set right away without waiting for the
        // detail load to finish.
        setButtonText(mRecordID, findViewById(R.id.btn_save_sleep))
    }


    override fun providerVM(): Class<BabySleepVM> {
        return BabySleepVM::class.java
    }

    /**
     * 睡眠的默认时间：结束为当前时间，开始为三小时前
     */
    private fun setSleepTime() {
        // End is the current time and begin is three hours earlier. The begin parts are computed
        // after the add, so the date rolls back too; for example, at 01:15 the begin becomes 22:15
        // on the previous day.
        val calendar = Calendar.getInstance()
        mEndDate = getCustomYearDate(calendar)
        mEndHour = getCustomHour(calendar)
        mEndMinute = getCustomMinute(calendar)
        calendar.add(Calendar.HOUR_OF_DAY, -3)
        mBeginDate = getCustomYearDate(calendar)
        mBeginHour = getCustomHour(calendar)
        mBeginMinute = getCustomMinute(calendar)
        findViewById<CustomDateTimeView>(R.id.time_view_begin_sleep)
            ?.setDefaultTime(mBeginDate, mBeginHour, mBeginMinute)
        findViewById<CustomDateTimeView>(R.id.time_view_end_sleep)
            ?.setDefaultTime(mEndDate, mEndHour, mEndMinute)
    }

    override fun deleteRecord() {
        // Sends the begin picker's date with the ids, the same date the save path passes as the
        // record date.
        mVm.deleteRecord(
            this,
            mBabyID,
            mRecordID,
            findViewById<CustomDateTimeView>(R.id.time_view_begin_sleep)
                .getSelectDate()
        )
    }

    /**
     * The base class checks this value to decide whether to offer the delete menu.
     */
    override fun getRecordId(): CharSequence? {
        return mRecordID
    }

    fun setButtonText(mRecordID: String?, btnSaveFeed: Button?) {
        // Uses the adding label for a new record and the save-changes label when editing an
        // existing one.
        if (TextUtils.isEmpty(mRecordID)) {
            btnSaveFeed?.text = "添加"
        } else {
            btnSaveFeed?.text = "保存修改"
        }
    }
}
