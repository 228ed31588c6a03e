/*
 * Loads poop analysis data for a number of days, posts each part to its own SingleLiveEvent, and
 * sets up pie and bar charts for those lists. initData subscribes through PoopRepository and shows
 * the server message as a toast when the response fails; otherwise it splits the response into the
 * lock flag, interval text, tips and per-category lists. Each chart method first builds the chart
 * through a helper Builder and then adjusts the chart directly, so those later settings rely on
 * what build has set up.
 */
package com.veldatia.tools_library.poop_record.bean

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.TextUtils

import com.veldatia.chart.barchart.BarChartHelper
import com.veldatia.chart.barchart.IBarData
import com.veldatia.chart.piechart.IPieData
import com.veldatia.chart.piechart.PieChartHelper
import com.veldatia.chart.renderer.CustomXAxisRenderer
import com.veldatia.chart.renderer.PieChartRendererV2
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.tools_library.R
import com.veldatia.tools_library.poop_record.api.PoopRepository
import com.veldatia.tools_library.poop_record.entity.PoopAnalysisData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.PieDataSet
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

class PoopAnalysisVM : BHVM() {

    val poopLock = SingleLiveEvent<Boolean>()
    val poopIntervals = SingleLiveEvent<String>()
    val poopTips = SingleLiveEvent<String>()
    val poopTime = SingleLiveEvent<List<PoopAnalysisData>>()
    val poopDuration = SingleLiveEvent<List<PoopAnalysisData>>()
    val poopShape = SingleLiveEvent<List<PoopAnalysisData>>()
    val poopWeight = SingleLiveEvent<List<PoopAnalysisData>>()
    val poopColor = SingleLiveEvent<List<PoopAnalysisData>>()
    val poopOdor = SingleLiveEvent<List<PoopAnalysisData>>()
    val poopFeeling = SingleLiveEvent<List<PoopAnalysisData>>()

    /**
     * The subscription is added to dList. Request errors go to HttpErrorConsumer, while a response
     * with success false is handled inside the success branch.
     */
    fun initData(days: Int) {
        PoopRepository.poopAnalysis(days)
                .subscribe({ poopAnalysis ->
                    if (!poopAnalysis.success) {
                        BHToastUtil.show(poopAnalysis.msg)
                        // Returning here means that no event gets a new value.
                        return@subscribe
                    }
                    val data = poopAnalysis.data
                    poopLock.value = data.show_mask
                    poopIntervals.value = data.avg_poo_interval.value
                    poopTips.value = data.avg_poo_interval.tips
                    // The filtered list is used only to test whether every value is "0". For
                    // example, ["0","0"] posts an empty list, while ["0","3"] posts both rows.
                    val poopTimeData = data.poo_time.filter { it.value != "0" }.toMutableList()
                    // 全部为 "0" 时显示空列表，否则显示完整数据
                    poopTime.value = if (ListUtil.isEmpty(poopTimeData)) poopTimeData else data.poo_time
                    // The other lists are posted unfiltered. The response names differ from the
                    // event names: amount feeds poopWeight and smell feeds poopOdor.
                    poopDuration.value = data.duration
                    poopShape.value = data.shape
                    poopWeight.value = data.amount
                    poopColor.value = data.color
                    poopOdor.value = data.smell
                    poopFeeling.value = data.feeling
                }, HttpErrorConsumer())
                .addTo(dList)
    }

    /**
     * 初始化饼状图
     */
    fun initPieChart(activity: Context, pieChart: PieChart?, entries: List<PoopAnalysisData>, isDrawValue: Boolean = true, pieColors: MutableList<Int>) {
        // pieColors is filled in place only when the caller passes it empty, so a supplied list is
        // kept. Each entry with a non-empty hex gives one color, so of two entries where only one
        // has a hex, a single color is added.
        if (ListUtil.isEmpty(pieColors)) {
            pieColors.addAll(entries.filter { !TextUtils.isEmpty(it.hex) }.map { Color.parseColor(it.hex) })
        }
        // When no entry has a hex, three fixed colors are added, so the helper always receives a
        // non-empty color list.
        if (ListUtil.isEmpty(pieColors)) {
            pieColors.addAll(arrayListOf(Color.parseColor("#FF8E89"), Color.parseColor("#83CDFF"), Color.parseColor("#FFE399")))
        }
        // Replaces the chart's renderer with PieChartRendererV2, built from the chart's own
        // animator and viewport handler, before the helper builds the chart.
        pieChart?.let { it.renderer = PieChartRendererV2(it, it.animator, it.viewPortHandler) }
        PieChartHelper.Builder()
                .setContext(activity)
                .setPieChart(pieChart)
                .setPieData(entries.filter { it is IPieData })
                .setDurationMillis(1000)
                .setLableTextSize(13)
                .setLableTextColor(ContextCompat.getColor(activity, R.color.common_color_373D52))
                .setTransparentCircleRadiusPercent(10f)
                .setSelectionShift(5.0f)
                .setRawRotationAngle(-90f)
                .setHoleRadiusPercent(75f)
                .setPieColors(pieColors)
                .setLegendEnable(false)
                .setUsePercentValues(true)
                .setRotateEnabled(false)
                .build()
        // These settings follow build. The cast below takes the chart's single data set as a
        // PieDataSet, so it relies on build having set the chart's data.
        pieChart?.apply {
            centerTextSize = 18f
            // The typeface file is read from assets on every call.
            centerTextTypeface = Typeface.createFromAsset(context.assets, "fonts/Montserrat-SemiBold.otf")
            setCenterTextColor(ContextCompat.getColor(activity, R.color.common_color_373D52))
            extraBottomOffset = 17f
            extraLeftOffset = 0f
            extraRightOffset = 0f
            extraTopOffset = 12f
            val pieDataSet = pieChart.data.dataSet as PieDataSet
            pieDataSet.setDrawValues(isDrawValue)
            // With values drawn, labels move outside the slices onto leader lines that start at
            // the slice edge. Without them, the line settings are skipped.
            if (isDrawValue) {
                pieDataSet.valueLinePart1Length = 0.3f
                pieDataSet.valueLinePart2Length = .4f
                pieDataSet.valueLineWidth = ViewUtils.dip2px(.2f).toFloat()
                pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                pieDataSet.valueLinePart1OffsetPercentage = 100f
            }
        }
    }

    /**
     * 初始化柱状图
     */
    fun initBarChart(activity: Context, barChart: BarChart?, entries: List<PoopAnalysisData>, barColor: Int, bottomOffset: Float = 0f) {
        BarChartHelper.Builder()
                .setContext(activity)
                .setBarChart(barChart)
                .setBarData(entries.filter { it is IBarData })
                .setDisplayCount(if (entries.size > 5) entries.size else 5)
                .setLegendEnable(false)
                .setBarWidth(0.6f)
                .setDurationMillis(700)
                .setDrawValue(true)
                .setBarColor(barColor)
                .build()
        // These axis settings run after build, so where the helper set the same properties, these
        // values take effect.
        barChart?.apply {
            axisLeft?.apply {
                isEnabled = true
                setDrawAxisLine(false)
                setDrawGridLines(true)
                gridLineWidth = ViewUtils.dip2px(.2f).toFloat()
                setGridColor(ContextCompat.getColor(activity, R.color.common_color_EEEFF3))
                textColor = ContextCompat.getColor(activity, R.color.common_color_697387)
                textSize = 11f
            }
            // Only the left axis is shown, and the x-axis renderer below uses its transformer too.
            axisRight?.isEnabled = false
            xAxis?.apply {
                textColor = ContextCompat.getColor(activity, R.color.common_color_697387)
                textSize = 10f
                setDrawGridLines(false)
            }
            // The arguments are left, top, right and bottom, so only the bottom margin varies by
            // caller, and it defaults to 0.
            setExtraOffsets(19f, 40f, 19f, bottomOffset)
            setXAxisRenderer(CustomXAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)))
        }
    }
}
