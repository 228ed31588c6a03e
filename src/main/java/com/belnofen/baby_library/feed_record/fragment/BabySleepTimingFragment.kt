/*
 * Runs a sleep timer for one baby and keeps its state in a saved SleepTimingDB row looked up by
 * baby id. initView re-reads that row and builds either the running layout or the idle layout.
 * Each button press changes the row and then calls initView again. Starting saves a row stamped
 * with the current time. Stopping turns the row into a SleepRecordData, deletes the row and hands
 * the record to the parent SleepRecordDialog's manual tab. Elapsed time is refreshed from the
 * shared BHTimingUtils.liveData, and a BabySleepTimingEvent is posted on EventBus after every
 * start or stop.
 */
package com.belnofen.baby_library.feed_record.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setInvisible
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.baby_library.R
import com.belnofen.baby_library.model.BabySleepTimingEvent
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.baby.SleepRecordData
import com.belnofen.common_library.model.baby.SleepTimingDB
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.NumberUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_sleep_timing.*
import org.litepal.LitePal
import java.util.Date

class BabySleepTimingFragment : BaseFragment() {
    private var sleepTimingDB: SleepTimingDB? = null
    /**
     * The id stays a string here and is only parsed to a number when a new row is saved.
     */
    private val babyId by lazy { arguments?.getString(SleepRecordDialog.BABY_ID) ?: "" }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_sleep_timing, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Switches to the manual tab, index 1, and stores it as the preferred tab for the next
        // time the dialog opens for today.
        tv_change?.setOnAvoidMultipleClickListener {
            (parentFragment as? SleepRecordDialog)?.saveAndSwitchTab(1)
        }
        iv_close?.setOnAvoidMultipleClickListener {
            (parentFragment as? SleepRecordDialog)?.dismiss()
        }
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The state is re-read from the database on every call, so the layout always follows the
        // last save or delete.
        sleepTimingDB = LitePal.where("baby_id = ?", babyId).findFirst(SleepTimingDB::class.java)
        // A row whose start stamp is zero or less counts as not running.
        if (sleepTimingDB != null && sleepTimingDB!!.start_times_tamp > 0) {
            tv_start_time?.setInvisible(false)
            tv_start_time?.text = "开始时间：${DateFormatUtils.date2string(Date(sleepTimingDB!!.start_times_tamp), "yyyy-MM-dd HH:mm")}"
            iv_timing?.setImageResource(R.drawable.ic_baby_time_end)
            tv_timing_state?.text = "宝宝醒了"
            iv_timing?.setOnAvoidMultipleClickListener {
                val handleActivitySleepData = SleepRecordData().apply {
                    start_times_tamp=DateFormatUtils.cleanSecondToTimeInMillis(sleepTimingDB?.start_times_tamp?:0L)
                    // a sleep record spans at most one day
                    end_times_tamp=if (TimeUtils.getRealTimeNow()-start_times_tamp>=24*60*60*1000){
                        // Worked example: a start at 22:00 with a press 25 hours later makes 25h
                        // >= 24h, so the end becomes 22:00 on the next day rather than the press
                        // time.
                        DateFormatUtils.cleanSecondToTimeInMillis(start_times_tamp+24*60*60*1000)
                    }else{
                        DateFormatUtils.cleanSecondToTimeInMillis(TimeUtils.getRealTimeNow())
                    }
                }
                // The row is deleted before initView runs so that initView finds nothing and draws
                // the idle layout. Observers are removed so the old tick stops writing the elapsed
                // time into tv_time.
                sleepTimingDB?.delete()
                BHTimingUtils.liveData?.removeObservers(this)
                initView()
                (parentFragment as? SleepRecordDialog)?.showManualRecordFragment(handleActivitySleepData,"计时器")
                EventBus.getDefault().post(BabySleepTimingEvent())
            }
            tv_time?.setVisible(true)
            // Each tick passes the current value along with the saved start to
            // BHTimingUtils.sleepTime, which returns the text to show.
            BHTimingUtils.liveData?.observe(this, Observer {
                BHTimingUtils.sleepTime(sleepTimingDB?.start_times_tamp?:0L, it?:0L) { s -> tv_time?.text = s }
            })
            tv_change?.setInvisible(true)
            iv_close?.setImageResource(R.drawable.ic_arrow_down_grey)
        } else {
            tv_start_time?.setInvisible(true)
            tv_change?.setInvisible(false)
            tv_time?.setVisible(false)
            iv_timing?.setImageResource(R.drawable.ic_baby_time_start)
            tv_timing_state?.text = "宝宝开始睡了"
            iv_timing?.setOnAvoidMultipleClickListener {
                val db = SleepTimingDB().apply {
                    // An id such as "12.0" fails toLongOrNull, so it falls back to a float parse
                    // and is truncated to 12.
                    baby_id = babyId.toLongOrNull() ?: NumberUtils.safeParseFloat(babyId).toLong()
                    start_times_tamp = TimeUtils.getRealTimeNow()
                }
                // The row is saved before initView so the rerun finds it and switches to the
                // running layout.
                db.save()
                initView()
                EventBus.getDefault().post(BabySleepTimingEvent())
            }
            iv_close?.setImageResource(R.drawable.ic_close_grey)
        }
    }

    /**
     * The liveData is shared through BHTimingUtils, so this fragment's observers are removed here
     * when it is destroyed.
     */
    override fun onDestroy() {
        BHTimingUtils.liveData?.removeObservers(this)
        super.onDestroy()
    }
}
