/*
 * Loads energy statistics from HealthyRepository in coroutines and publishes the results to
 * observers through SingleLiveEvent fields. getData turns the morning and noon counts into
 * pie-slice lists, and it also publishes the lock flag and both trend lists. requestChartDate
 * fetches again for a given record_before and refreshes only one trend list. initPieChart then
 * draws a slice list on an MPAndroidChart PieChart. Both fetch methods run on BHVM's
 * coroutineSupport and set the LiveData values from inside that coroutine.
 */
package com.veldatia.tools_library.energy_record.bean

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.veldatia.chart.piechart.IPieData
import com.veldatia.chart.piechart.PieChartHelper
import com.veldatia.chart.renderer.PieChartRendererV3
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.tools_library.R
import com.veldatia.tools_library.energy_record.entity.EnergyPieData
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.belnofen.common_library.coroutine.IBHResponse
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BooheeResponseV2
import com.belnofen.common_library.model.energy.EnergyChartModel
import com.belnofen.common_library.model.energy.EnergyStatistics
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.coroutines.launch

class EnergyStatisticsVM : BHVM() {
    /**
     * Morning pie slices in the order enough, lack, normal, holding only the non-zero counts;
     * lunch holds the same for noon.
     */
    val morning = SingleLiveEvent<List<EnergyPieData>>()
    val lunch = SingleLiveEvent<List<EnergyPieData>>()

    val morningChartLiveData = SingleLiveEvent<List<EnergyChartModel>>()
    val lunchChartLiveData = SingleLiveEvent<List<EnergyChartModel>>()
    val lock = SingleLiveEvent<Boolean>()  // 锁头是否显示

    fun getData() {
        coroutineSupport.launch {
            try {
                val response: IBHResponse? = HealthyRepository.energyStatistics("")
                // 只有成功的响应才继续处理，失败时提示错误信息
                var successResponse: IBHResponse? = null
                // If the response is null, nothing is published and no toast is shown.
                if (response != null) {
                    if (response.isSuccessful()) {
                        successResponse = response
                    } else {
                        BHToastUtil.show(response.message())
                    }
                }
                // The cast only checks the raw class at runtime. Any other IBHResponse type throws
                // ClassCastException, which the catch below absorbs.
                @Suppress("UNCHECKED_CAST")
                (successResponse as BooheeResponseV2<EnergyStatistics>?)?.data?.let {
                    lock.value = it.is_mask
                    var pieData = ArrayList<EnergyPieData>()
                    // The exact zero test drops empty categories. For example, enough=3, lack=0,
                    // normal=1 gives two slices, green then yellow. If all three are zero, an
                    // empty list is still published.
                    if (it.morning.enough != 0.0f) {
                        pieData.add(EnergyPieData(it.morning.enough, "元气满满", "#79D399"))
                    }
                    if (it.morning.lack != 0.0f) {
                        pieData.add(EnergyPieData(it.morning.lack, "感到疲惫", "#B1C0D5"))
                    }
                    if (it.morning.normal != 0.0f) {
                        pieData.add(EnergyPieData(it.morning.normal, "一般般", "#FFCA54"))
                    }
                    morning.value = pieData
                    //设置午餐的
                    pieData = ArrayList()
                    if (it.noon.enough != 0.0f) {
                        pieData.add(EnergyPieData(it.noon.enough, "元气满满", "#79D399"))
                    }
                    if (it.noon.lack != 0.0f) {
                        pieData.add(EnergyPieData(it.noon.lack, "感到疲惫", "#B1C0D5"))
                    }
                    if (it.noon.normal != 0.0f) {
                        pieData.add(EnergyPieData(it.noon.normal, "一般般", "#FFCA54"))
                    }
                    lunch.value = pieData
                    //吃完早餐你的精力是：
                    morningChartLiveData.value = it.morning_trend
                    //吃完午餐你的精力是：
                    lunchChartLiveData.value = it.noon_trend

                }
            } catch (e: Exception) {
                // Network and cast failures go to handleError and are logged, so they never escape
                // the coroutine.
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Only an exact "morning" or "lunch" type publishes anything; any other string still makes the
     * request and then drops the result. The pie slices and lock are left unchanged.
     */
    fun requestChartDate(record_before: String, type: String) {
        coroutineSupport.launch {
            try {
                val response: IBHResponse? = HealthyRepository.energyStatistics(record_before)
                // 只有成功的响应才继续处理，失败时提示错误信息
                var successResponse: IBHResponse? = null
                if (response != null) {
                    if (response.isSuccessful()) {
                        successResponse = response
                    } else {
                        BHToastUtil.show(response.message())
                    }
                }
                @Suppress("UNCHECKED_CAST")
                (successResponse as BooheeResponseV2<EnergyStatistics>?)?.data?.let {

                    if (type == "morning") {
                        //吃完早餐你的精力是：
                        morningChartLiveData.value = it.morning_trend
                    } else if (type == "lunch") {
                        //吃完午餐你的精力是：
                        lunchChartLiveData.value = it.noon_trend
                    }


                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }


    @SuppressLint("Range")
    fun initPieChart(activity: Context, pieChart: PieChart?, entries: List<EnergyPieData>) {
        val pieColors = mutableListOf<Int>()
        //饼体颜色和图例颜色通用
        if (ListUtil.isEmpty(pieColors)) {
            // Only entries with a non-empty hex get a color. Color.parseColor throws on a
            // malformed value, and the hex strings set in getData are "#RRGGBB".
            pieColors.addAll(entries.filter { !TextUtils.isEmpty(it.hex) }.map { Color.parseColor(it.hex) })
        }
        // The custom renderer is set before the builder runs. When pieChart is null, the safe
        // calls skip this step.
        pieChart?.renderer = PieChartRendererV3(pieChart, pieChart?.animator, pieChart?.viewPortHandler)
        //设置PieChart数据
        PieChartHelper.Builder()
                .setContext(activity)                            //上下文
                .setPieChart(pieChart)                          //设置pieChart
                .setPieData(entries.filterIsInstance<IPieData>())        //设置数据
                .setDurationMillis(1000)                      //设置动画时间
                .setLableTextSize(13)                         //设置文字大小
                .setLableTextColor(ContextCompat.getColor(activity, R.color.common_color_373D52))                   //设置文字颜色
                .setRawRotationAngle(90f)                      //设置顶部饼体的起始位置
                .setPieColors(pieColors)                         //饼体颜色
                .setSelectionShift(0f)                         //饼体选中凸出拉动的距离
                .setLegendEnable(false)                        //不显示图例
                .setHoleRadiusPercent(if (entries.size > 1) 2f else 0f)                      //设置中间白圈的半径占饼体全部的百分比
                .setSliceSpace(if (entries.size > 1) 3f else 0f)
                .setTransparentCircleRadiusPercent(0f)
                .setUsePercentValues(true)
                .setRotateEnabled(false)
                .build()

        // This block reads data that build() has placed on the chart, and it assumes that data has
        // a single PieDataSet.
        if (pieChart != null) {
            // The 12-unit top and bottom offsets leave room for the labels drawn outside the
            // slices.
            pieChart.setExtraOffsets(0f, 12f, 0f, 12f)
            (pieChart.data.dataSet as PieDataSet).apply {
                setDrawValues(true)
                valueLinePart1Length = 1.2f
                valueLinePart2Length = 0.9f
                // dip2px turns 0.2dp into pixels, so the leader lines keep the same thickness at
                // any screen density.
                setValueLineWidth(ViewUtils.dip2px(0.2f).toFloat())
                xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                // At 100 percent, each leader line starts at the outer edge of its slice.
                valueLinePart1OffsetPercentage = 100f
            }
        }
    }

}
