/*
 * Shows sleep statistics: a duration chart, a bedtime/wake-time chart, a pie chart of wake-up
 * feelings, and a list of notes filtered by feeling. onViewCreated calls initData, which sets up
 * the toolbar, chart listeners and list adapters, then attaches LiveData observers on
 * SleepStatisticsVM, and only then sends the first requests. Requests go out to the view model,
 * and its observers push the results into the views. Chart loadMore callbacks and the week/month
 * switch send further requests. The switch sets isWeek on both chart views before
 * resetSummaryGraph reads isWeek to build its requests. The currentPage value on the view model is
 * shared state: resetSummaryGraph sets it to 1, and the duration observers clear the chart only
 * when it is 1.
 */
package com.veldatia.tools_library.sleep_record.ui.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.bean.SleepStatisticsVM
import com.veldatia.tools_library.sleep_record.entity.SleepTab
import com.veldatia.tools_library.sleep_record.ui.adapter.DurationTipsVB
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepStatisticsNoteVB
import com.veldatia.tools_library.sleep_record.ui.adapter.TimeTipsVB
import com.veldatia.tools_library.sleep_record.ui.widget.SleepTabLayout
import com.veldatia.tools_library.sleep_record.ui.widget.sleep.ISleepDurationListener
import com.veldatia.tools_library.sleep_record.ui.widget.sleep.ISleepTimeListener
import com.veldatia.tools_library.sleep_record.ui.widget.sleep.SleepDurationView
import com.veldatia.tools_library.sleep_record.ui.widget.sleep.SleepTimeView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.extensionfunc.FragmentViewModelLazy
import com.belnofen.common_library.model.TimeStatsList
import com.belnofen.common_library.model.TimeStatsSleepNapsData
import com.belnofen.common_library.model.TimeStatsSleepsData
import com.belnofen.common_library.model.WeekSleepDurationData
import com.belnofen.common_library.model.sleep.StatisticsNote
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.getDurationText
import com.veldatia.one.widgets.LinearItemDecoration
import java.text.DecimalFormat
import java.util.ArrayList
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SleepStatisticsFragment : BaseFragment() {

    /**
     * View model behind every observer and request. The fragment also reads and writes its
     * currentPage, recordOn and timeType directly.
     */
    internal val mVm: SleepStatisticsVM by FragmentViewModelLazy(this, SleepStatisticsVM::class)
    /**
     * Backs reviewAdapter. Its contents are replaced in place and the adapter is then notified, so
     * the list is never reassigned.
     */
    private val sleepReviewItems = Items()
    private val reviewAdapter = MultiTypeAdapter(sleepReviewItems)
    /**
     * Backs timeTipsAdapter and can hold both TimeStatsSleepsData and TimeStatsSleepNapsData rows,
     * which are refilled whenever a time-chart item is selected.
     */
    private val timeTipsItems = Items()
    private val timeTipsAdapter = MultiTypeAdapter(timeTipsItems)
    private var isHeadLoadData: Boolean = false
    /**
     * Formats pie percentages with one decimal and grouping, e.g. 33.333 becomes "33.3" and
     * 1234.56 becomes "1,234.6".
     */
    val mFormat = DecimalFormat("###,###,##0.0")

    /**
     * Returns an EventBusManager bound to the activity with two listeners. A new sleep record
     * reloads both charts from the first page, and a saved note only refreshes the note
     * statistics.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(activity)
                .register("sleep_record_success", object : EventListener<Boolean> {
                    override fun event(eventBean: Boolean) {
                        isHeadLoadData = false
                        // resetSummaryGraph sets currentPage to 1 only after it requests time
                        // stats, so setting it here makes page 1 hold from the start of that call.
                        mVm.currentPage = 1
                        resetSummaryGraph()
                    }
                })
                .register("sleep_notes_success", object : EventListener<Boolean> {
                    override fun event(eventBean: Boolean) {
                        mVm.sleepStatisticNote()
                    }
                })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_sleep_statistics, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData dereferences view with !!, so it has to run from onViewCreated or later, once
        // the inflated view exists.
        initData()
    }

    /**
     * Order matters: the views and adapters are set up, all observers are attached, and only the
     * final two calls send requests whose results those observers handle.
     */
    @SuppressLint("SetTextI18n")
    fun initData() {
        initToolbar()
        initViews()
        // Only StatisticsNote gets a binder here, so this list must hold nothing else. Nested
        // scrolling is off so the list moves with its scrolling parent.
        view!!.findViewById<RecyclerView>(R.id.rv_sleep_review)?.also {
            it.addItemDecoration(LinearItemDecoration(0, false))
            it.isNestedScrollingEnabled = false
            it.adapter = reviewAdapter
            reviewAdapter.register(
                    StatisticsNote::class.java, SleepStatisticsNoteVB(it.context)
            )
        }
        view!!.findViewById<RecyclerView>(R.id.rv_sleep_time_tips)?.also {
            it.adapter = timeTipsAdapter
            it.isNestedScrollingEnabled = false
            // One adapter serves two row types, sleeps and naps, each with its own binder.
            timeTipsAdapter.register(TimeStatsSleepsData::class.java, TimeTipsVB())
            timeTipsAdapter.register(TimeStatsSleepNapsData::class.java, DurationTipsVB())
        }

        mVm.weekUpFeelItems.observe(this@SleepStatisticsFragment, Observer {
            weekUpFeel(it)
        })
        // Null is treated as an empty list. When empty, the empty text is shown instead of the
        // list and the items are cleared.
        mVm.sleepReviewItems.observe(this@SleepStatisticsFragment, Observer {
            val empty = ListUtil.isEmpty(it)
            view!!.findViewById<TextView>(R.id.tv_review_empty)?.setVisible(empty)
            view!!.findViewById<RecyclerView>(R.id.rv_sleep_review)?.setVisible(!empty)

            sleepReviewItems.clear()
            sleepReviewItems.addAll(it ?: arrayListOf())
            reviewAdapter.notifyDataSetChanged()
        })
        // Null updates are ignored. Data is only appended here; clearing is left to
        // resetSummaryGraph.
        mVm.timeStatsListEvent.observe(this@SleepStatisticsFragment, Observer {
            if (it != null) {
                view!!.findViewById<SleepTimeView>(R.id.sleep_time_view).addWeekData(it)
            }
        })
        mVm.sleepDurationWeekEvent.observe(this@SleepStatisticsFragment, Observer {
            // On page 1 the chart is cleared first, so a fresh first page replaces old bars and
            // later pages append. The month observer below follows the same rule.
            if (mVm.currentPage == 1) {
                view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).clear()
            }
            view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).addWeekData(it)
        })
        mVm.sleepDurationMonthEvent.observe(this@SleepStatisticsFragment, Observer {
            if (mVm.currentPage == 1) {
                view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).clear()
            }
            view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).addMonthData(it)
        })
        mVm.averageDuration.observe(this@SleepStatisticsFragment, Observer {
            view!!.findViewById<TextView>(R.id.tv_average_duration).setNoEmptyTextV2(it)
        })
        // Each note-statistics update rebuilds the four feeling tabs. Selecting a tab updates the
        // hint line and requests the notes for that tab's type, "all" included.
        mVm.sleepStatisticsNote.observe(this@SleepStatisticsFragment) {
            view!!.findViewById<SleepTabLayout>(R.id.sleep_tab_layout)?.initTab(
                    mutableListOf(
                            SleepTab("全部", "all"),
                            SleepTab("轻松", "easy"),
                            SleepTab("一般", "normal"),
                            SleepTab("痛苦", "hard")
                    )
            ) { tabEntity ->
                // Every tab except "all" shows a hint naming the selected wake-up feeling
                if ("all" == tabEntity.type) {
                    view!!.findViewById<TextView>(R.id.tv_review_tips)?.setVisible(false)
                } else {
                    val utils = SpanUtils()
                    utils.append("醒来")
                    view!!.findViewById<TextView>(R.id.tv_review_tips)?.setVisible(true)
                    when (tabEntity.type) {
                        "easy" -> {
                            utils.append("轻松")
                        }
                        "normal" -> {
                            utils.append("一般")
                        }
                        "hard" -> {
                            utils.append("痛苦")
                        }
                    }
                    utils.setForegroundColor(ContextCompat.getColor(context!!, R.color.color_746ABA))
                            .setBold()
                            .append("的前一天，通常有以下情况：")
                    view!!.findViewById<TextView>(R.id.tv_review_tips)?.text = utils.create()
                }
                mVm.reviewBeforeSleepData(tabEntity.type)
            }
        }
        // If both averages are 0 the whole row is hidden. If only one is 0, its icon and text
        // become INVISIBLE, so the other keeps its place. Minutes are truncated by toInt before
        // formatting, e.g. 1350.7f becomes 1350.
        mVm.avgTimeEvent.observe(this@SleepStatisticsFragment, Observer {
            if (it != null) {
                if (it.avg_sleep_minutes == 0f && it.avg_wakeup_minutes == 0f) {
                    view!!.findViewById<LinearLayout>(R.id.ll_avg).visibility = View.GONE
                } else {
                    view!!.findViewById<LinearLayout>(R.id.ll_avg).visibility = View.VISIBLE
                    if (it.avg_sleep_minutes == 0f) {
                        view!!.findViewById<ImageView>(R.id.iv_avg_sleep_minutes).visibility =
                                View.INVISIBLE
                        view!!.findViewById<TextView>(R.id.tv_avg_sleep_minutes).visibility =
                                View.INVISIBLE
                    } else {
                        view!!.findViewById<ImageView>(R.id.iv_avg_sleep_minutes).visibility =
                                View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_avg_sleep_minutes).visibility =
                                View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_avg_sleep_minutes).text =
                                "平均入睡时间 " + TimeUtils.formatTime(it.avg_sleep_minutes.toInt())
                    }

                    if (it.avg_wakeup_minutes == 0f) {
                        view!!.findViewById<ImageView>(R.id.iv_avg_wakeup_minutes).visibility =
                                View.INVISIBLE
                        view!!.findViewById<TextView>(R.id.tv_avg_wakeup_minutes).visibility =
                                View.INVISIBLE
                    } else {
                        view!!.findViewById<ImageView>(R.id.iv_avg_wakeup_minutes).visibility =
                                View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_avg_wakeup_minutes).visibility =
                                View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_avg_wakeup_minutes).text =
                                "平均醒来时间 " + TimeUtils.formatTime(it.avg_wakeup_minutes.toInt())
                    }
                }
            }
        })
        // Initial load: note statistics first, then both charts reset and requested with their
        // current isWeek.
        mVm.sleepStatisticNote()
        resetSummaryGraph()
    }

    private fun initViews() {
        // Selecting a bar shows the tip card with its day, sleep and nap durations; deselecting
        // hides it. A selection with null data shows the card but leaves the previous texts in
        // place.
        view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).addSleepDurationListener(
                object : ISleepDurationListener {
                    @SuppressLint("SetTextI18n")
                    override fun clickItem(data: WeekSleepDurationData?, isSelect: Boolean) {
                        if (isSelect) {
                            view!!.findViewById<ConstraintLayout>(R.id.cl_sleep_tips).visibility =
                                    View.VISIBLE
                            if (data != null) {
                                view!!.findViewById<TextView>(R.id.tv_duration_date).text =
                                        data.day
                                view!!.findViewById<TextView>(R.id.tv_sleep_avg).text =
                                        "睡眠 ${getDurationText(data.sleep_duration)}"
                                view!!.findViewById<TextView>(R.id.tv_nap_duration).text =
                                        "小憩 ${getDurationText(data.nap_duration)}"
                            }
                        } else {
                            view!!.findViewById<ConstraintLayout>(R.id.cl_sleep_tips).visibility =
                                    View.GONE
                        }
                    }

                    // Asks for more duration data in the chart's current mode; the page
                    // bookkeeping is left to the view model.
                    override fun loadMore() {
                        mVm.getDurationData(
                                activity as BaseActivity,
                                view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view)
                                        .isWeek
                        )
                    }
                }
        )

        // Same pattern for the bedtime/wake-time chart, except that its tips come from a list
        // rather than fixed text fields.
        view!!.findViewById<SleepTimeView>(R.id.sleep_time_view).addSleepDurationListener(
                object : ISleepTimeListener {
                    override fun loadMore() {
                        mVm.getTimeStats(
                                activity as BaseActivity,
                                view!!.findViewById<SleepTimeView>(R.id.sleep_time_view)
                                        .isWeek
                        )
                    }

                    // The tips list is rebuilt with sleeps first, then naps. The card stays hidden
                    // when both are empty, even for a selected item, and the date text is set even
                    // when it is null.
                    override fun clickItem(data: TimeStatsList?, isSelect: Boolean) {
                        if (isSelect) {
                            timeTipsItems.clear()
                            view!!.findViewById<TextView>(R.id.tv_time_date).text = data?.day_str
                            data?.sleeps?.also {
                                timeTipsItems.addAll(it)
                            }
                            data?.sleep_naps?.also {
                                timeTipsItems.addAll(it)
                            }
                            timeTipsAdapter.notifyDataSetChanged()
                            if (ListUtil.isEmpty(data?.sleeps) && ListUtil.isEmpty(data?.sleep_naps)) {
                                view!!.findViewById<ConstraintLayout>(R.id.cl_sleep_time_tips).visibility =
                                        View.GONE
                            } else {
                                view!!.findViewById<ConstraintLayout>(R.id.cl_sleep_time_tips).visibility =
                                        View.VISIBLE
                            }
                        } else {
                            view!!.findViewById<ConstraintLayout>(R.id.cl_sleep_time_tips).visibility =
                                    View.GONE
                        }
                    }
                }
        )

        // Any checked id other than the week or month button is ignored. Each mode first requests
        // note statistics for that mode, then switches both charts.
        view!!.findViewById<RadioGroup>(R.id.rg_week).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.btn_tab_week) {
                mVm.sleepStatisticNote("week")
                switch("week")
            } else if (checkedId == R.id.btn_tab_month) {
                mVm.sleepStatisticNote("month")
                switch("month")
            }
        }
    }


    /**
     * Both charts get the new mode before resetSummaryGraph, because it reads isWeek from each
     * view to build its requests.
     */
    private fun switch(type: String) {
        // An unrecognised type leaves isWeek unchanged on both charts but still reloads them.
        when (type) {
            "month" -> {
                view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).isWeek = false
                view!!.findViewById<SleepTimeView>(R.id.sleep_time_view).isWeek = false
            }
            "week" -> {
                view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).isWeek = true
                view!!.findViewById<SleepTimeView>(R.id.sleep_time_view).isWeek = true
            }
        }
        resetSummaryGraph()
    }

    /**
     * Empty or null data shows the empty state and returns before the pie chart, its colours or
     * its click listener are set up.
     */
    private fun weekUpFeel(data: List<StatisticsNote>?) {
        setEmptyView(
                view!!.findViewById<PieChart>(R.id.pie_chart), data,
                view!!.findViewById<TextView>(R.id.tv_empty),
                view!!.findViewById<ImageView>(R.id.iv_empty)
        )

        if (ListUtil.isEmpty(data)) {
            return
        }

        // One slice colour per feeling name
        val list = ArrayList<Int>()
        if (data != null) {
            for (note in data) {
                // The colour list is built in the same order as data, so slice i gets colour i.
                // Names outside the three feelings get the same colour as 轻松.
                val value = when (note.name) {
                    "轻松" -> {
                        Color.parseColor("#79D399")
                    }
                    "一般" -> {
                        Color.parseColor("#FFCA54")
                    }
                    "痛苦" -> {
                        Color.parseColor("#B1C0D5")
                    }
                    else -> {
                        Color.parseColor("#79D399")
                    }
                }
                list.add(value)
            }
        }

        mVm.apply {
            // data cannot be null here, because the empty check above already returned on null.
            initPieChart(
                    requireActivity(),
                    view!!.findViewById<PieChart>(R.id.pie_chart),
                    data!!,
                    pieColors = list
            )
        }
        // The listener is reinstalled after each refresh so that its total matches the current
        // data.
        setPieClickListener(view!!.findViewById<PieChart>(R.id.pie_chart), data)
    }

    /**
     * Keeps the chart and the empty placeholder mutually exclusive. INVISIBLE rather than GONE
     * keeps the layout size fixed when switching between them.
     */
    private fun setEmptyView(
            chart: PieChart?,
            list: List<StatisticsNote>?,
            tvEmpty: TextView?,
            ivEmpty: ImageView?
    ) {
        if (ListUtil.isEmpty(list)) {
            chart?.visibility = View.INVISIBLE
            tvEmpty?.visibility = View.VISIBLE
            ivEmpty?.visibility = View.VISIBLE

        } else {
            chart?.visibility = View.VISIBLE
            tvEmpty?.visibility = View.INVISIBLE
            ivEmpty?.visibility = View.INVISIBLE
        }
    }

    /**
     * Clears the previous centre text and highlight, then sums all values once into count.
     * Selecting a slice shows its share, e.g. values 3, 1, 1 give count 5, and selecting 3 shows
     * "60.0%" followed by the slice label on a new line.
     */
    private fun setPieClickListener(pieChart: PieChart?, data: List<StatisticsNote>?) {
        pieChart?.setCenterText("")
        pieChart?.highlightValue(null)
        var count = 0f
        data?.forEach {
            count += it.value
        }
        pieChart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                pieChart.setCenterText("")
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e is PieEntry) {
                    pieChart.setCenterText("${mFormat.format(e.y / count * 100)}%\n${e.label}")
                }
            }

        })
    }

    /**
     * Full reload of both charts: hides both tip cards, clears the charts, resets recordOn, then
     * requests time stats and duration data using each view's isWeek.
     */
    private fun resetSummaryGraph() {
        view!!.findViewById<ConstraintLayout>(R.id.cl_sleep_time_tips).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.cl_sleep_tips).visibility = View.GONE
        view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view).clear()
        view!!.findViewById<SleepTimeView>(R.id.sleep_time_view).clear()

        mVm.recordOn = ""
        mVm.getTimeStats(
                activity as BaseActivity,
                view!!.findViewById<SleepTimeView>(R.id.sleep_time_view)
                        .isWeek
        )
        // Set before the duration request, so the duration observers see page 1 and clear the
        // chart before adding the result.
        mVm.currentPage = 1
        mVm.getDurationData(
                activity as BaseActivity,
                view!!.findViewById<SleepDurationView>(R.id.sleep_duration_view)
                        .isWeek
        )

        // The notes title depends on mVm.timeType: the 7-day title for "week", the 30-day title
        // for anything else.
        view!!.findViewById<TextView>(R.id.tv_sleep_notes)?.also {
            it.text = if (mVm.timeType == "week") "睡眠笔记（近7天）" else "睡眠笔记（近30天）"
        }
    }

    /**
     * Pads the app bar by the status bar height, sets the title, and makes the back arrow finish
     * the hosting activity.
     */
    private fun initToolbar() {
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_white)
        view!!.findViewById<AppBarLayout>(R.id.appbar).setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0)
        view!!.findViewById<Toolbar>(R.id.toolbar).title = "睡眠统计"
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.finish() }
    }

}
