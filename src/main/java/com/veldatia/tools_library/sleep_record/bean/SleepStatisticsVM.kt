/*
 * Loads sleep statistics through HealthyRepository and RecordRepository and publishes the results
 * in LiveData and SingleLiveEvent fields for views to observe. sleepStatisticNote fills
 * sleepStatisticsNote, and reviewBeforeSleepData later reads it, so that request must have
 * delivered before review items can be derived. getTimeStats and getDurationData page through
 * server data: each drops calls while its own request is in flight, using a flag that both the
 * success and the error callback reset. Each advances its cursor (recordOn or currentPage) only
 * when a page with data arrives. initPieChart styles a chart apart from any network state.
 */
package com.veldatia.tools_library.sleep_record.bean

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import com.veldatia.chart.piechart.IPieData
import com.veldatia.chart.piechart.PieChartHelper
import com.veldatia.chart.renderer.PieChartRendererV2
import com.veldatia.core.http.handleError
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.tools_library.R
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.AvgMinutesData
import com.belnofen.common_library.model.SleepDurationMonthData
import com.belnofen.common_library.model.TimeStatsData
import com.belnofen.common_library.model.WeekSleepDurationData
import com.belnofen.common_library.model.sleep.SleepStatisticsNote
import com.belnofen.common_library.model.sleep.StatisticsNote
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.getDurationText
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.coroutines.launch

class SleepStatisticsVM : BHVM() {

    companion object {
        /**
         * WEEK and MONTH are the type strings sent by getDurationData; WEEK is also the starting
         * value of timeType.
         */
        const val WEEK = "week"
        const val MONTH = "month"
    }

    val sleepStatisticsNote = MutableLiveData<SleepStatisticsNote>()

    val weekUpFeelItems = MutableLiveData<List<StatisticsNote>>()
    val sleepReviewItems = MutableLiveData<List<StatisticsNote>>()
    /**
     * Cursor for getTimeStats: null on the first request, then set to the day of the last item of
     * each non-empty page so the next call continues from there.
     */
    var recordOn: String? = null
    /**
     * Page number for getDurationData. It starts at 1 and advances only after a page with data,
     * and only page 1 publishes averageDuration.
     */
    var currentPage = 1
    /**
     * True when no duration request is in flight; getDurationData ignores calls while it is false.
     */
    var pageStatus = true
    /**
     * Same guard for getTimeStats.
     */
    var loadTimeStats = true


    /**
     * The default is read from the stored timeType at call time, so a call with no argument
     * repeats the last type. Storing it first lets later refreshes reuse it.
     */
    fun sleepStatisticNote(timeType: String = this.timeType) {
        this.timeType = timeType
        coroutineSupport.launch {
            try {
                // takeIf keeps only successful responses. A failed one shows its message as a
                // toast and becomes null, so both LiveData keep their previous values.
                val response = HealthyRepository.sleepStatisticNote(timeType)?.takeIf { resp ->
                    resp.isSuccessful().also { success -> if (!success) BHToastUtil.show(resp.message()) }
                }
                response?.let {
                    sleepStatisticsNote.value = it.data
                    weekUpFeelItems.value = it.data.wake_up_feeling
                }
            } catch (e: Exception) {
                // Any exception from the request or parsing is caught here, leaving the LiveData
                // unchanged.
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun getTimeStats(activity: BaseActivity?, isWeek: Boolean) {
        // Here the type is a day count, 7 for week and 30 for month, and this local shadows the
        // timeType property.
        val timeType = if (isWeek) 7 else 30

        if (loadTimeStats) {
            loadTimeStats = false
            activity?.showLoading()

            RecordRepository.getTimeStats(recordOn, timeType)
                .subscribe({ response ->
                        activity?.dismissLoading()
                        response.data?.let {
                            avgMinutesData.avg_sleep_minutes = it.avg_sleep_minutes
                            avgMinutesData.avg_wakeup_minutes = it.avg_wakeup_minutes
                            // avgMinutesData is one shared instance, changed in place and posted
                            // again, so observers holding the earlier reference also see the new
                            // minutes.
                            avgTimeEvent.value = avgMinutesData

                            it.list?.let { list ->
                                if (list.isNotEmpty()) recordOn = list[list.size - 1].day
                                timeStatsListEvent.value = response.data
                            }
                        }
                        // The guard opens again only after the results are posted; the error
                        // callback opens it too, so a failure does not block later calls.
                        loadTimeStats = true
                }, HttpErrorConsumer {
                    loadTimeStats = true
                    activity?.dismissLoading()
                }).addToOwner(activity)
        }
    }

    fun getDurationData(activity: BaseActivity?, isWeek: Boolean) {
        val type = if (isWeek) WEEK else MONTH

        if (pageStatus) {
            activity?.showLoading()
            pageStatus = false

            HealthyRepository.getDurationData(type, currentPage)
                .subscribe({ response ->
                    response.data?.let {
                        // Only the first page sets the average, formatted by getDurationText.
                        if (currentPage == 1) averageDuration.value = getDurationText(it.average_duration)
                    }

                    // A page counts as having data only when graph is non-empty and its first
                    // group has a non-empty week. Week mode posts just that first group.
                    if (isWeek) {
                        response.data?.graph?.let { graph ->
                            if (!ListUtil.isEmpty(graph) && !ListUtil.isEmpty(graph[0]?.week)) {
                                sleepDurationWeekEvent.value = graph[0]?.week
                                currentPage++
                            }
                        }
                    } else {
                        // Month mode turns each group into one SleepDurationMonthData keyed by the
                        // date of its last week entry, so a graph of four groups gives four
                        // entries; groups with a null week are skipped.
                        val list: MutableList<SleepDurationMonthData> = ArrayList()

                        response.data?.graph?.let { graph ->
                            if (!ListUtil.isEmpty(graph) && !ListUtil.isEmpty(graph[0]?.week)) {
                                graph.forEach {
                                    it?.week?.let { itWeek ->
                                        list.add(SleepDurationMonthData(itWeek[itWeek.size - 1].date, itWeek))
                                    }
                                }

                                sleepDurationMonthEvent.value = list
                                currentPage++
                            }
                        }
                    }

                    // Both callbacks reopen the guard and dismiss loading.
                    pageStatus = true
                    activity?.dismissLoading()
                }, HttpErrorConsumer {
                    pageStatus = true
                    activity?.dismissLoading()
                }).addToOwner(activity)
        }
    }

    fun reviewBeforeSleepData(type: String) {
        // An unknown type gives an empty list, and the result is null while sleepStatisticsNote
        // has not loaded.
        var list: List<StatisticsNote>? = when (type) {
            "easy" -> sleepStatisticsNote.value?.review_before_sleep?.easy
            "hard" -> sleepStatisticsNote.value?.review_before_sleep?.hard
            "normal" -> sleepStatisticsNote.value?.review_before_sleep?.normal
            "all" -> sleepStatisticsNote.value?.review_before_sleep?.all
            else -> ArrayList()
        }

        // The largest count scales every item; 1 is used when there is none
        val max = list?.maxByOrNull { it.count }?.count

        // Items are changed in place. For example, counts 2, 5 and 3 all get maxCount 5, and those
        // objects are still the ones held in sleepStatisticsNote.
        list?.let {
            it.forEach {
                it.maxCount = max ?: 1
            }
        }

        sleepReviewItems.value = list
    }

    fun initPieChart(activity: Context, pieChart: PieChart?, entries: List<StatisticsNote>,
                     isDrawValue: Boolean = true, pieColors: MutableList<Int>) {
        // The three default colours are added only when the caller passes an empty list. They go
        // into the caller's own list, so it already holds them on later calls.
        if (ListUtil.isEmpty(pieColors)) {
            pieColors.addAll(mutableListOf(
                    Color.parseColor("#B1C0D5"),
                    Color.parseColor("#79D399"),
                    Color.parseColor("#FFCA54")))
        }

        // The custom renderer is set before the helper builds the chart.
        pieChart?.let { it.renderer = PieChartRendererV2(it, it.animator, it.viewPortHandler) }

        PieChartHelper.Builder()
                .setContext(activity)
                .setPieChart(pieChart)
                .setPieData(entries.filterIsInstance<IPieData>())
                .setDurationMillis(1000)
                .setLableTextSize(13)
                .setLableTextColor(ContextCompat.getColor(activity, R.color.common_color_373D52))
                .setTransparentCircleRadiusPercent(10f)
                .setSelectionShift(5f)
                .setRawRotationAngle(-90f)
                .setHoleRadiusPercent(75f)
                .setPieColors(pieColors)
                .setLegendEnable(false)
                .setUsePercentValues(true)
                .setRotateEnabled(false)
                .build()


        // This runs after build because it reads data.dataSet, which needs the chart data already
        // set, and the cast expects a PieDataSet.
        pieChart?.apply {
            setCenterTextSize(18f)
            setCenterTextTypeface(Typeface.createFromAsset(context.assets, "fonts/Montserrat-SemiBold.otf"))
            setCenterTextColor(ContextCompat.getColor(activity, R.color.common_color_373D52))
            setExtraOffsets(0f, 12f, 0f, 17f)


            (data.dataSet as PieDataSet).apply {
                setDrawValues(isDrawValue)
                // Leader lines placing labels outside the slices are set up only when values are
                // drawn.
                if (isDrawValue) {
                    valueLinePart1Length = 0.3f
                    valueLinePart2Length = 0.4f
                    valueLineWidth = ViewUtils.dip2px(0.2f).toFloat()
                    xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    valueLinePart1OffsetPercentage = 100f
                }
            }
        }
    }

    val sleepDurationWeekEvent: SingleLiveEvent<List<WeekSleepDurationData>> = SingleLiveEvent<List<WeekSleepDurationData>>()
    val sleepDurationMonthEvent: SingleLiveEvent<List<SleepDurationMonthData>> = SingleLiveEvent<List<SleepDurationMonthData>>()

    val averageDuration = SingleLiveEvent<String>()

    val avgTimeEvent: SingleLiveEvent<AvgMinutesData> = SingleLiveEvent<AvgMinutesData>()

    val timeStatsListEvent: SingleLiveEvent<TimeStatsData> = SingleLiveEvent<TimeStatsData>()

    /**
     * Starts at zero and is overwritten by each getTimeStats response.
     */
    val avgMinutesData: AvgMinutesData = AvgMinutesData(0f, 0f)
    /**
     * Holds WEEK or MONTH and is the default for sleepStatisticNote.
     */
    var timeType = WEEK
}
