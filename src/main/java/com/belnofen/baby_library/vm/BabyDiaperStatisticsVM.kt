/*
 * Fetches diaper statistics for the current family role and styles the charts that show them. Each
 * get method asks BabyRecordRepository for one statistic type by a key string. On success it
 * stores the response data in its own LiveData, and the subscription is tied to the given fragment
 * through addToOwner. Failures go to HttpErrorConsumer and leave the LiveData as it was. The two
 * count histograms are paged with per-type page counters, while the color, amount and shape
 * statistics take a range argument instead. The init chart methods only format charts using
 * entries the caller passes in.
 */
package com.belnofen.baby_library.vm

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.annotation.ColorInt
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import com.veldatia.chart.barchart.BarChartHelper
import com.veldatia.chart.barchart.IBarData
import com.veldatia.chart.piechart.IPieData
import com.veldatia.chart.piechart.PieChartHelper
import com.veldatia.chart.renderer.CustomXAxisRenderer
import com.veldatia.chart.renderer.PieChartRendererV2
import com.veldatia.core.http.util.HttpErrorConsumer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.PieDataSet
import com.belnofen.baby_library.R
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.entity.BabyNappyHistogramData
import com.belnofen.baby_library.entity.BabyPeeAmountData
import com.belnofen.baby_library.entity.BabyPooColorData
import com.belnofen.baby_library.entity.BabyPooShapeData
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.family.FamilyRoleHelper

class BabyDiaperStatisticsVM : BHVM() {

    /**
     * 大便次数
     */
    var pooTimesCurrentPage = 1
    /**
     * Receives each poo_times page response, and a new page replaces the previous value rather
     * than being merged with it.
     */
    val pooTimesStats = MutableLiveData<BabyNappyHistogramData>()

    /**
     * 小便次数
     */
    var peeTimesCurrentPage = 1
    /**
     * Counterpart for pee_times, driven by peeTimesCurrentPage, which, like the poo counter,
     * starts at 1 and is only ever incremented in this class.
     */
    val peeTimesStats = MutableLiveData<BabyNappyHistogramData>()

    /**
     * 大便颜色
     */
    val peeColorStats = MutableLiveData<BabyNappyHistogramData>()

    /**
     * 小便量
     */
    val peeAmountStats = MutableLiveData<BabyNappyHistogramData>()

    /**
     * 大便性状
     */
    val pooShapeStats = MutableLiveData<BabyNappyHistogramData>()

    /**
     * Read once when the view model is created, so requests do not see a later change of the
     * current role unless this property is reassigned.
     */
    var token: String = FamilyRoleHelper.getCurrentRole().token



    /*
        获取大便次数统计数据
     */
    fun getPooTimesData(isLoadMore: Boolean = false,fragment: Fragment) {
        // Load-more advances the page before the request, so starting from 1, two load-more calls
        // fetch page 3. A plain call resends the current page without resetting it to 1.
        if (isLoadMore) {
            pooTimesCurrentPage++
        }
        // The key string selects which histogram the repository returns, and the same call with
        // "pee_times" serves the pee counts.
        BabyRecordRepository.getDiaperStatisticHistogram(
            token,
            "poo_times",
            pooTimesCurrentPage
        ).subscribe({
            // Runs only on success, overwriting the LiveData with this page's data.
            pooTimesStats.value = it.data
        }, HttpErrorConsumer()).addToOwner(fragment)
    }

    /**
     * 获取小便次数统计数据
     */
    fun getPeeTimesData(isLoadMore: Boolean = false,fragment: Fragment) {
        if (isLoadMore) {
            peeTimesCurrentPage++
        }
        BabyRecordRepository.getDiaperStatisticHistogram(
            token,
            "pee_times",
            peeTimesCurrentPage
        ).subscribe({
            peeTimesStats.value = it.data
        }, HttpErrorConsumer()).addToOwner(fragment)
    }

    /**
     * 获取大便颜色统计
     */
    fun getPooColorData(range: Int, fragment: Fragment) {
        // Unlike the paged histograms, these statistics take a range from the caller and keep no
        // page state.
        BabyRecordRepository.getDiaperStatistic(
            token,
            "poo_color",
            range
        ).subscribe({
            // The poo_color result is published through peeColorStats, so observers of poo color
            // data must watch that field.
            peeColorStats.value = it.data
        }, HttpErrorConsumer()).addToOwner(fragment)
    }

    /**
     * 获取小便量统计
     */
    fun getPeeAmountData(range: Int,fragment: Fragment) {
        BabyRecordRepository.getDiaperStatistic(
            token,
            "pee_amount",
            range
        ).subscribe({
            peeAmountStats.value = it.data
        }, HttpErrorConsumer()).addToOwner(fragment)
    }

    /*
        获取大便性状统计
     */
    fun getPooShapeData(range: Int,fragment: Fragment) {
        BabyRecordRepository.getDiaperStatistic(
            token,
            "poo_shape",
            range
        ).subscribe({
            pooShapeStats.value = it.data
        }, HttpErrorConsumer()).addToOwner(fragment)
    }


    // 大便颜色饼状图
    fun initPooColorPieChart(
        activity: Context, pieChart: PieChart?, entries: List<BabyPooColorData>
    ) {
        // Holds one color per entry, parsed from the entry's color string, and stays empty when
        // ListUtil reports the entries as empty.
        val colorList = mutableListOf<Int>()
        if (!ListUtil.isEmpty(entries)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // aborts the whole chart setup.
            colorList.addAll(entries.map { Color.parseColor(it.color) })
        }
        // The custom renderer is installed before the builder configures the chart, and this step
        // is skipped for a null chart.
        pieChart?.setRenderer(
            PieChartRendererV2(
                pieChart, pieChart.animator, pieChart.viewPortHandler
            )
        )
        // Only entries that implement IPieData reach the chart. Slices show percentages rather
        // than raw values, rotation by touch is off, and the start angle is -90 degrees,
        // equivalent to 270.
        PieChartHelper.Builder().setContext(activity).setPieChart(pieChart)
            .setPieData(entries.filterIsInstance<IPieData>())
            .setDurationMillis(1000).setLableTextSize(13).setLableTextColor(
                ContextCompat.getColor(
                    activity, R.color.common_color_373D52
                )
            ).setTransparentCircleRadiusPercent(10f).setSelectionShift(5f)
            .setRawRotationAngle(-90f).setHoleRadiusPercent(75f).setPieColors(colorList)
            .setLegendEnable(false).setUsePercentValues(true).setRotateEnabled(false)
            .build()
        // Styling of the center text and offsets happens after build, when the chart already holds
        // data. The PieDataSet cast below assumes build set pie data, and setDrawValues(false)
        // then hides the per-slice value labels.
        pieChart?.run {
            centerTextSize = 18f
            centerTextTypeface = Typeface.createFromAsset(
                context.assets, "fonts/Montserrat-SemiBold.otf"
            )
            centerTextColor = ContextCompat.getColor(activity, R.color.common_color_373D52)
            // Adds 12 units of extra space above the pie and 17 below it, with none at the sides.
            setExtraOffsets(0f, 12f, 0f, 17f)
            (data.dataSet as PieDataSet).setDrawValues(false)
        }
    }

    /*
        绘制小便量 柱状图
     */
    fun initPeeAmountBarChart(
        activity: Context,
        barChart: BarChart?,
        entries: List<BabyPeeAmountData>,
        @ColorInt barColor: Int,
        bottomOffset: Float = 0f
    ) {
        // Entries not implementing IBarData are dropped, and the bar color comes from the caller
        // while value labels use a fixed text color.
        BarChartHelper.Builder().setContext(activity)
            .setBarChart(barChart)
            .setBarData(entries.filterIsInstance<IBarData>())
            .setDisplayCount(7)
            .setLegendEnable(false)
            .setBarWidth(0.6f)
            .setDurationMillis(700)
            .setTextColor("#8CD7D1")
            .setDrawValue(true)
            .setBarColor(barColor)
            .build()
        // These axis tweaks follow build and are skipped entirely when the chart is null.
        barChart?.run {
            // The left axis keeps horizontal grid lines, 0.2dp wide converted to pixels, but draws
            // no axis line of its own.
            axisLeft?.run {
                isEnabled = true
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridLineWidth = ViewUtils.dip2px(0.2f).toFloat()
                gridColor = ContextCompat.getColor(activity, R.color.common_color_EEEFF3)
                textColor = ContextCompat.getColor(activity, R.color.common_color_697387)
                textSize = 11f
            }
            axisRight?.run {
                // The right axis is hidden, so values are labelled on the left side only.
                isEnabled = false
            }
            xAxis?.run {
                textColor = ContextCompat.getColor(activity, R.color.common_color_697387)
                textSize = 10f
                setDrawGridLines(false)
            }
            // Adds a fixed 40 units of extra space above the bars, and the bottom space comes from
            // bottomOffset, 0 by default.
            setExtraOffsets(0f, 40f, 0f, bottomOffset)
            // The custom x-axis renderer is built with the left-axis transformer, matching the
            // only enabled y axis.
            setXAxisRenderer(
                CustomXAxisRenderer(
                    viewPortHandler, xAxis, getTransformer(
                        YAxis.AxisDependency.LEFT
                    )
                )
            )
        }
    }


    /*
        绘制大便性状 柱状图
     */
    fun initPooShapeBarChart(
        activity: Context,
        barChart: BarChart?,
        entries: List<BabyPooShapeData>,
        @ColorInt barColor: Int,
        bottomOffset: Float = 0f
    ) {
        // Uses the same configuration as initPeeAmountBarChart with only the entry type differing,
        // so a change to one chart's look must be repeated here to keep both alike.
        BarChartHelper.Builder().setContext(activity)
            .setBarChart(barChart)
            .setBarData(entries.filterIsInstance<IBarData>())
            .setDisplayCount(7)
            .setLegendEnable(false)
            .setBarWidth(0.6f)
            .setDurationMillis(700)
            .setDrawValue(true)
            .setTextColor("#8CD7D1")
            .setBarColor(barColor)
            .build()
        barChart?.run {
            axisLeft?.run {
                isEnabled = true
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridLineWidth = ViewUtils.dip2px(0.2f).toFloat()
                gridColor = ContextCompat.getColor(activity, R.color.common_color_EEEFF3)
                textColor = ContextCompat.getColor(activity, R.color.common_color_697387)
                textSize = 11f
            }
            axisRight?.run {
                isEnabled = false
            }
            xAxis?.run {
                textColor = ContextCompat.getColor(activity, R.color.common_color_697387)
                textSize = 10f
                setDrawGridLines(false)
            }
            setExtraOffsets(0f, 40f, 0f, bottomOffset)
            setXAxisRenderer(
                CustomXAxisRenderer(
                    viewPortHandler, xAxis, getTransformer(
                        YAxis.AxisDependency.LEFT
                    )
                )
            )
        }
    }
}
