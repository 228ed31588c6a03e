/*
 * Shows statistics for recorded bowel movements over a window of 7, 30 or 90 days, picked by three
 * tabs. On start it registers with EventBus, wires the tabs, subscribes to the view model's
 * LiveData streams and then asks the view model to load the current range. Any later tab change or
 * PoopRecordEvent reloads the data the same way. Each stream feeds one render method, which first
 * switches that card between chart and empty state and then, if there is data, hands the list to
 * the view model to draw a bar or pie chart. The selected tab is the only place the day count is
 * kept.
 */
package com.veldatia.one.app.tools.poop.ui.fragment

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.poop.event.PoopRecordEvent
import com.veldatia.tools_library.poop_record.bean.PoopAnalysisVM
import com.veldatia.tools_library.poop_record.entity.PoopAnalysisData
import com.veldatia.one.app.tools.poop.ui.viewbinder.PoopColorLegendVB
import com.veldatia.one.app.tools.poop.ui.widget.PoopLegendItemDecoration
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.frag_poop_statics.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PoopStatisticsFragment : BaseVMFragment<PoopAnalysisVM>() {

    /**
     * Makes sure the legend decoration is added only once: poopColor runs on every colour update
     * and reuses the same RecyclerView, so adding it again would stack spacing.
     */
    private var isAddItemDecoration = false

    /**
     * Formats pie-slice percentages with one decimal and thousands grouping; 33.333 becomes "33.3"
     * and 0.5 becomes "0.5", because the "0.0" tail forces a leading zero.
     */
    public val mFormat = DecimalFormat("###,###,##0.0")

    override fun getLayoutRes(): Int = R.layout.frag_poop_statics

    override fun providerVM(): Class<PoopAnalysisVM> = PoopAnalysisVM::class.java

    /**
     * The order matters: initListener marks the 7-day tab before days is read, and the observers
     * are attached before the first load is requested.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initListener()
        observableData()
        mVm.initData(days)
    }

    private fun initListener() {
        // 默认查看最近7天数据
        tv_seven_day?.isSelected = true
        tv_thirty_day?.isSelected = false
        tv_ninety_day?.isSelected = false
        tv_seven_day?.setOnAvoidMultipleClickListener {
            // Tapping the tab that is already active returns early, so it does not reload the same
            // range.
            if (tv_seven_day.isSelected) return@setOnAvoidMultipleClickListener
            tv_seven_day?.isSelected = true
            tv_thirty_day?.isSelected = false
            tv_ninety_day?.isSelected = false
            // days is read after the flags are changed, so it returns the range that was just
            // chosen.
            mVm.initData(days)
        }
        tv_thirty_day?.setOnAvoidMultipleClickListener {
            if (tv_thirty_day.isSelected) return@setOnAvoidMultipleClickListener
            tv_seven_day?.isSelected = false
            tv_thirty_day?.isSelected = true
            tv_ninety_day?.isSelected = false
            mVm.initData(days)
        }
        tv_ninety_day?.setOnAvoidMultipleClickListener {
            if (tv_ninety_day.isSelected) return@setOnAvoidMultipleClickListener
            tv_seven_day?.isSelected = false
            tv_thirty_day?.isSelected = false
            tv_ninety_day?.isSelected = true
            mVm.initData(days)
        }
    }

    private fun observableData() {
        // Null lock values are ignored; true shows the lock overlay and placeholder image and
        // hides the data section, false does the reverse.
        mVm.poopLock.observe(this, Observer {
            it ?: return@Observer
            // 未开通打开上锁
            fl_lock?.visibility = if (it) View.VISIBLE else View.GONE
            img_bg_poop_dummy?.visibility = if (it) View.VISIBLE else View.GONE
            // 已开通关闭上锁
            ll_pop_data?.visibility = if (it) View.GONE else View.VISIBLE
        })
        mVm.poopIntervals.observe(this, Observer {
            // A null or empty interval string is shown as a dash.
            tv_poop_average_time?.text = if (TextUtils.isEmpty(it)) "-" else it
        })
        mVm.poopTips.observe(this, Observer {
            tv_poop_record_tip?.text = it ?: ""
        })

        mVm.poopTime.observe(this, Observer {
            poopTime(it)
        })
        mVm.poopDuration.observe(this, Observer {
            poopDuration(it)
        })
        mVm.poopShape.observe(this, Observer {
            poopShape(it)
        })
        mVm.poopWeight.observe(this, Observer {
            poopWeight(it)
        })
        mVm.poopColor.observe(this, Observer {
            poopColor(it)
        })
        mVm.poopOdor.observe(this, Observer {
            poopOdor(it)
        })
        mVm.poopFeeling.observe(this, Observer {
            poopFeeling(it)
        })
    }

    /**
     * Renders the colour distribution as a pie chart with a grid legend. Unlike the other pie
     * charts, it passes each item's own colour.
     */
    private fun poopColor(data: List<PoopAnalysisData>?) {
        val items = Items()
        val adapter = MultiTypeAdapter(items)
        val colors = mutableListOf<Int>()
        val pieChart = include_pie_chart_poop_color?.findViewById<PieChart>(R.id.pie_chart)
        // 设置空数据页面
        val tvEmpty = include_pie_chart_poop_color?.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = include_pie_chart_poop_color?.findViewById<ImageView>(com.veldatia.core.R.id.iv_empty)
        setEmptyView(pieChart, data, tvEmpty, ivEmpty, rv_poop_color)
        // Returns only after setEmptyView has run, so an empty list still switches the card to its
        // empty state.
        if (ListUtil.isEmpty(data)) return
        // A single pass fills colors in the same order as data and sums value for the legend.
        // The data list, the pie colors and the legend items must stay index-aligned.
        val total = data!!.fold(0f) { acc, poopAnalysisData ->
            colors.add(Color.parseColor(poopAnalysisData.hex))
            acc + poopAnalysisData.value.toFloat()
        }
        val chart = include_pie_chart_poop_color?.findViewById<PieChart>(R.id.pie_chart)
        // Gets the colours parsed from each item's hex, in data order. The other pie charts pass
        // an empty list instead.
        mVm.initPieChart(activity, chart, data, false, colors)
        setPieClickListener(chart, data)

        items.addAll(data)

        rv_poop_color?.isNestedScrollingEnabled = false
        // The grid is as wide as the item count, up to 4 columns; 3 items give 3 columns, and 6
        // items give 4 columns over two rows.
        rv_poop_color?.layoutManager = GridLayoutManager(activity, if (data.size < 4) data.size else 4)
        rv_poop_color?.adapter = adapter
        if (!isAddItemDecoration) {
            rv_poop_color?.addItemDecoration(PoopLegendItemDecoration())
            isAddItemDecoration = true
        }
        // The legend binder gets the same colour list and total built in the fold above, so each
        // legend row matches its slice by index.
        adapter.register(PoopAnalysisData::class.java, PoopColorLegendVB(colors, total))
    }

    /**
     * Feeling pie chart: same flow as the odor and duration charts, with no legend and no item
     * colours.
     */
    private fun poopFeeling(data: List<PoopAnalysisData>?) {
        val chart = include_pie_chart_poop_feel?.findViewById<PieChart>(R.id.pie_chart)

        // 设置空数据页面
        val tvEmpty = include_pie_chart_poop_feel?.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = include_pie_chart_poop_feel?.findViewById<ImageView>(com.veldatia.core.R.id.iv_empty)
        setEmptyView(chart, data, tvEmpty, ivEmpty)

        if (ListUtil.isEmpty(data)) return
        val pieChart = include_pie_chart_poop_feel?.findViewById<PieChart>(R.id.pie_chart)
        // data is non-null here because ListUtil.isEmpty returned false above.
        mVm.initPieChart(activity, pieChart, data!!, pieColors = ArrayList())
        setPieClickListener(pieChart, data)
    }

    private fun poopOdor(data: List<PoopAnalysisData>?) {
        val chart = include_pie_chart_poop_odor?.findViewById<PieChart>(R.id.pie_chart)

        // 设置空数据页面
        val tvEmpty = include_pie_chart_poop_odor?.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = include_pie_chart_poop_odor?.findViewById<ImageView>(com.veldatia.core.R.id.iv_empty)
        setEmptyView(chart, data, tvEmpty, ivEmpty)

        if (ListUtil.isEmpty(data)) return
        val pieChart = include_pie_chart_poop_odor?.findViewById<PieChart>(R.id.pie_chart)
        mVm.initPieChart(activity, pieChart, data!!, pieColors = ArrayList())
        setPieClickListener(pieChart, data)
    }

    private fun poopDuration(data: List<PoopAnalysisData>?) {
        val chart = include_pie_chart_poop_time?.findViewById<PieChart>(R.id.pie_chart)

        // 设置空数据页面
        val tvEmpty = include_pie_chart_poop_time?.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = include_pie_chart_poop_time?.findViewById<ImageView>(com.veldatia.core.R.id.iv_empty)
        setEmptyView(chart, data, tvEmpty, ivEmpty)

        if (ListUtil.isEmpty(data)) return
        val pieChart = include_pie_chart_poop_time?.findViewById<PieChart>(R.id.pie_chart)
        mVm.initPieChart(activity, pieChart, data!!, pieColors = ArrayList())
        setPieClickListener(pieChart, data)
    }

    /**
     * Shape bar chart: drawn only when there is data. The empty-state switch runs afterwards in
     * both cases, so the chart becomes visible again once data arrives.
     */
    private fun poopShape(data: List<PoopAnalysisData>?) {
        if (!ListUtil.isEmpty(data)) {
            // The only bar chart that passes the extra 12f argument; time and weight use the view
            // model's default for it.
            mVm.initBarChart(activity, include_chart_poop_status?.findViewById<BarChart>(R.id.bar_chart), data!!, Color.parseColor("#42FEC407"), 12f)
        }
        // 设置空数据页面
        val chart = include_chart_poop_status?.findViewById<BarChart>(R.id.bar_chart)
        val tvEmpty = include_chart_poop_status?.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = include_chart_poop_status?.findViewById<ImageView>(com.veldatia.core.R.id.iv_empty)
        setEmptyView(chart, data, tvEmpty, ivEmpty)
    }

    private fun poopTime(data: List<PoopAnalysisData>?) {
        if (!ListUtil.isEmpty(data)) {
            mVm.initBarChart(activity, include_chart_poop_time?.findViewById<BarChart>(R.id.bar_chart), data!!, Color.parseColor("#420091FF"))
        }
        // 设置空数据页面
        val chart = include_chart_poop_time?.findViewById<BarChart>(R.id.bar_chart)
        val tvEmpty = include_chart_poop_time?.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = include_chart_poop_time?.findViewById<ImageView>(com.veldatia.core.R.id.iv_empty)
        setEmptyView(chart, data, tvEmpty, ivEmpty)
    }

    private fun poopWeight(data: List<PoopAnalysisData>?) {
        if (!ListUtil.isEmpty(data)) {
            mVm.initBarChart(activity, include_chart_poop_weight?.findViewById<BarChart>(R.id.bar_chart), data!!, Color.parseColor("#420091FF"))
        }
        // 设置空数据页面
        val chart = include_chart_poop_weight?.findViewById<BarChart>(R.id.bar_chart)
        val tvEmpty = include_chart_poop_weight?.findViewById<TextView>(R.id.tv_empty)
        val ivEmpty = include_chart_poop_weight?.findViewById<ImageView>(com.veldatia.core.R.id.iv_empty)
        setEmptyView(chart, data, tvEmpty, ivEmpty)
    }

    /**
     * barChart 设置空数据页面显示
     */
    private fun setEmptyView(chart: BarChart?, list: List<PoopAnalysisData>?, tvEmpty: TextView?, ivEmpty: ImageView?) {
        if (ListUtil.isEmpty(list)) {
            // 数据为空时，隐藏 chart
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
     * pieChart 设置空数据页面显示
     */
    private fun setEmptyView(chart: PieChart?, list: List<PoopAnalysisData>?, tvEmpty: TextView?, ivEmpty: ImageView?, recyclerView: RecyclerView? = null) {
        if (ListUtil.isEmpty(list)) {
            // 数据为空时，隐藏 chart 和 legend
            chart?.visibility = View.INVISIBLE
            recyclerView?.visibility = View.GONE
            tvEmpty?.visibility = View.VISIBLE
            ivEmpty?.visibility = View.VISIBLE
        } else {
            chart?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            tvEmpty?.visibility = View.INVISIBLE
            ivEmpty?.visibility = View.INVISIBLE
        }
    }

    /**
     * The total is computed once, when the listener is set, and kept by the closure. Each call
     * replaces the chart's previous listener, so the total always matches the latest data. With
     * slices 2, 3 and 5 the total is 10; selecting 3 shows "30.0%" over its label.
     */
    private fun setPieClickListener(pieChart: PieChart?, data: List<PoopAnalysisData>?) {
        val total = data?.fold(0f) { acc, analysisData -> acc + analysisData.value.toFloat() } ?: 0f

        pieChart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                // Clearing the selection clears the centre text.
                pieChart.centerText = ""
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Only pie entries are handled; any other Entry leaves the centre text unchanged.
                if (e is PieEntry) {
                    pieChart.centerText = "${mFormat.format((e.y / total * 100)).toString()}%\n${e.label}"
                }
            }
        })
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. When a record event is
     * posted, this reloads the range that is currently selected.
     */
    fun onEventMainThread(event: PoopRecordEvent?) {
        mVm.initData(days)
    }

    /**
     * Derived from the tab flags, checked in the order 7, 30, 90. It falls back to 7 when no tab
     * reads as selected, for example when the views are not available.
     */
    val days: Int
        get() {
            var days = 7
            if (tv_seven_day?.isSelected == true) {
                days = 7
            } else if (tv_thirty_day?.isSelected == true) {
                days = 30
            } else if (tv_ninety_day?.isSelected == true) {
                days = 90
            }
            return days
        }

    /**
     * Undoes the register in initData, so the bus no longer calls onEventMainThread on this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
