/*
 * A health-record card that shows the percentage of today's health habits, taken from a ToolsBean
 * and refreshed on HealthHabitRecordChangeEvent. bindEvent registers on the EventBus, writes the
 * title and initial percentage, and makes the card open the habit screen after a sensors call. On
 * each event, loadData reuses one lazily built GetHealthHabitRecordsReq. That request's listener
 * passes the result to refreshView, which clamps the progress to 0–100 before showing it. clean
 * unregisters the card.
 */
package com.veldatia.one.home.lego.healthlego

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.app.common.request.GetHealthHabitRecordsReq
import com.veldatia.one.app.common.request.callback.IGetHealthHabitRecordsListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.health.HealthHabitActivity
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.home.lego.Lego
import com.veldatia.one.model.home.HomeHealthHabitRecords
import de.greenrobot.event.EventBus

class HealthRecordHabitLego(parent: ViewGroup, val bean: ToolsBean?)
    : Lego<ToolsBean>(R.layout.layout_home_health_habit, parent) {
    /**
     * The request is created once on the first event and reused for later fetches.
     */
    private var request: GetHealthHabitRecordsReq? = null
    /**
     * This is assigned only when the bean has a non-null value. If it stays null, refreshView
     * updates nothing.
     */
    private var mTvTime: TextView? = null

    @SuppressLint("SetTextI18n")
    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.apply {
            bean?.let { toot ->
                toot.name?.let { name -> findViewById<TextView>(R.id.tv_record_title).text = name }
                toot.data?.value?.let { value ->
                    mTvTime = findViewById(R.id.tv_today_habit_time)

                    mTvTime?.let {
                        // For example, a value of "75" is shown as "75%".
                        mTvTime?.text = value + "%"
                    }
                }
            }
            setOnAvoidMultipleClickListener {
                go()
            }
        }
    }

    private fun View.go() {
        context?.apply {
            SensorsUtils.viewHealthHabits(this)
            HealthHabitActivity.start(this)
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: HealthHabitRecordChangeEvent) {
        loadData()
    }

    private fun loadData() {
        // The context is cast to Activity, so the card must sit inside an Activity.
        if (context != null) {
            if (request == null) {
                request = GetHealthHabitRecordsReq(context as Activity, object : IGetHealthHabitRecordsListener {

                    @SuppressLint("SetTextI18n")
                    override fun getHealthHabitRecords(data: HomeHealthHabitRecords?) {
                        refreshView(data)
                    }

                })
            }
            // Every event fires a new fetch through the same request object.
            request?.getHealthHabitRecords()
        }
    }

    private fun refreshView(data: HomeHealthHabitRecords?) {
        data?.let {
            it.progress?.let { per ->
                if (per > 100) {
                    mTvTime?.text = "100%"
                } else if (per < 0) {
                    mTvTime?.text = "0%"
                } else {
                    mTvTime?.text = per.toString() + "%"
                }
            }
        }
    }
}
