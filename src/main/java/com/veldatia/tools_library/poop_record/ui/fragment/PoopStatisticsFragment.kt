/*
 * Shows poop statistics for a window of 7, 30 or 90 days, chosen by three toggle labels whose
 * selection state is the only record of the current window. Picking a new label, and any
 * PoopRecordEvent from EventBus, calls mVm.initData(days) to reload. The fragment observes the
 * view model's LiveData fields and sends each list to a pie chart, bar chart or text view. When a
 * list is null or empty, the chart is swapped for an empty-state text and image. EventBus
 * registration in initData is paired with unregistration in onDestroy.
 */
package com.veldatia.tools_library.poop_record.ui.fragment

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
import com.veldatia.tools_library.R
import com.veldatia.tools_library.poop_record.bean.PoopAnalysisVM
import com.veldatia.tools_library.poop_record.entity.PoopAnalysisData
import com.veldatia.tools_library.poop_record.event.PoopRecordEvent
import com.veldatia.tools_library.poop_record.ui.adapter.PoopColorLegendVB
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
import kotlinx.android.synthetic.main.frag_poop_statics.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.text.DecimalFormat

/**
 * Holds no chart data of its own; every chart is redrawn from whatever the view model last posted.
 */
class PoopStatisticsFragment : BaseVMFragment<PoopAnalysisVM>() {

    override fun getLayoutRes(): Int = R.layout.frag_poop_statics

    /**
     * 避免 rv_poop_color 重复添加 item decoration
     */
    private var isAddItemDecoration = false

    /**
     * Registration comes first so events are not missed. initListener marks the seven-day label
     * selected before the first load, so this call reads days as 7.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initListener()
        observableData()
        mVm.initData(days)
    }

    /**
     * Each handler does nothing if its label is already selected, so tapping it again does not
     * reload. The flags must be updated before mVm.initData, because days reads them at call time.
     */
    private fun initListener() {
        tv_seven_day?.isSelected = true
        tv_thirty_day?.isSelected = false
        tv_ninety_day?.isSelected = false
        tv_seven_day?.setOnAvoidMultipleClickListener {
            if (!tv_seven_day.isSelected) {
                tv_seven_day?.isSelected = true
                tv_thirty_day?.isSelected = false
                tv_ninety_day?.isSelected = false
                mVm.initData(days)
            }
        }
        tv_thirty_day?.setOnAvoidMultipleClickListener {
            if (!tv_thirty_day.isSelected) {
                tv_seven_day?.isSelected = false
                tv_thirty_day?.isSelected = true
                tv_ninety_day?.isSelected = false
                mVm.initData(days)
            }
        }
        tv_ninety_day?.setOnAvoidMultipleClickListener {
            if (!tv_ninety_day.isSelected) {
                tv_seven_day?.isSelected = false
                tv_thirty_day?.isSelected = false
                tv_ninety_day?.isSelected = true
                mVm.initData(days)
            }
        }
    }

    /**
     * Each observer is tied to this fragment's lifecycle, so values are delivered only while the
     * fragment is active.
     */
    private fun observableData() {
        mVm.poopLock.observe(this, Observer {
            it?.let {
                // A true lock value shows the lock overlay and dummy background and hides the real
                // data; a null value leaves the views unchanged.
                fl_lock?.visibility = if (it) View.VISIBLE else View.GONE
                img_bg_poop_dummy?.visibility = if (it) View.VISIBLE else View.GONE
                ll_pop_data?.visibility = if (it) View.GONE else View.VISIBLE
            }
        })
        mVm.poopIntervals.observe(this, Observer {
            // A null or empty interval string is shown as "-".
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

    override fun providerVM(): Class<PoopAnalysisVM> {
        return PoopAnalysisVM::class.java
    }

    /**
     * Builds the colour pie chart and a legend grid below it from the same list. A new adapter is
     * created on every update, so the legend is fully rebuilt each time.
     */
    private fun poopColor(data: List<PoopAnalysisData>?) {
        val items = Items()
        val adapter = MultiTypeAdapter(items)
        val hexList = ArrayList<Int>()
        val chart = include_pie_chart_poop_color?.findViewById<PieChart>(R.id.pie_chart)
        setEmptyView(
            chart, data, include_pie_chart_poop_color?.findViewById<TextView>(R.id.tv_empty),
            include_pie_chart_poop_color?.findViewById<ImageView>(R.id.iv_empty), rv_poop_color
        )
        if (!ListUtil.isEmpty(data)) {
            var total = 0f
            for (item in data!!) {
                // hexList follows data order, so slice colours and legend colours line up by
                // index. Color.parseColor throws IllegalArgumentException for a string it cannot
                // parse.
                hexList.add(Color.parseColor(item.hex))
                // The total is the sum of value and is handed to the legend binder. For example,
                // values 2, 3 and 5 give a total of 10.
                total += item.value.toFloat()
            }
            val pieChart = include_pie_chart_poop_color?.findViewById<PieChart>(R.id.pie_chart)
            val context = requireActivity()
            mVm.initPieChart(context, pieChart, data, false, hexList)
            setPieClickListener(pieChart, data)
            items.addAll(data)
            rv_poop_color?.isNestedScrollingEnabled = false
            // Uses one column per item, up to four. For example, 2 items give 2 columns, and 6
            // items give 4 columns over 2 rows.
            rv_poop_color?.layoutManager = GridLayoutManager(context, if (data.size < 4) data.size else 4)
            rv_poop_color?.adapter = adapter
            // Item decorations stack on a RecyclerView, and this method runs on every colour
            // update, so the flag makes sure the decoration is added only once.
            if (!isAddItemDecoration) {
                rv_poop_color?.addItemDecoration(PoopLegendItemDecoration())
                isAddItemDecoration = true
            }
            // The binder receives the colours and the total, and through them each legend item's
            // colour and share.
            adapter.register(PoopAnalysisData::class.java, PoopColorLegendVB(hexList, total))
        }
    }

    /**
     * Same pattern as the colour chart but with no legend; an empty colour list is passed to
     * initPieChart.
     */
    private fun poopFeeling(data: List<PoopAnalysisData>?) {
        val chart = include_pie_chart_poop_feel?.findViewById<PieChart>(R.id.pie_chart)
        setEmptyView(
            chart, data, include_pie_chart_poop_feel?.findViewById<TextView>(R.id.tv_empty),
            include_pie_chart_poop_feel?.findViewById<ImageView>(R.id.iv_empty)
        )
        if (!ListUtil.isEmpty(data)) {
            val pieChart = include_pie_chart_poop_feel?.findViewById<PieChart>(R.id.pie_chart)
            val context = requireActivity()
            mVm.initPieChart(context, pieChart, data!!, false, ArrayList())
            setPieClickListener(pieChart, data)
        }
    }

    private fun poopOdor(data: List<PoopAnalysisData>?) {
        val chart = include_pie_chart_poop_odor?.findViewById<PieChart>(R.id.pie_chart)
        setEmptyView(
            chart, data, include_pie_chart_poop_odor?.findViewById<TextView>(R.id.tv_empty),
            include_pie_chart_poop_odor?.findViewById<ImageView>(R.id.iv_empty)
        )
        if (!ListUtil.isEmpty(data)) {
            val pieChart = include_pie_chart_poop_odor?.findViewById<PieChart>(R.id.pie_chart)
            val context = requireActivity()
            mVm.initPieChart(context, pieChart, data!!, false, ArrayList())
            setPieClickListener(pieChart, data)
        }
    }

    private fun poopDuration(data: List<PoopAnalysisData>?) {
        val chart = include_pie_chart_poop_time?.findViewById<PieChart>(R.id.pie_chart)
        setEmptyView(
            chart, data, include_pie_chart_poop_time?.findViewById<TextView>(R.id.tv_empty),
            include_pie_chart_poop_time?.findViewById<ImageView>(R.id.iv_empty)
        )
        if (!ListUtil.isEmpty(data)) {
            val pieChart = include_pie_chart_poop_time?.findViewById<PieChart>(R.id.pie_chart)
            val context = requireActivity()
            mVm.initPieChart(context, pieChart, data!!, false, ArrayList())
            setPieClickListener(pieChart, data)
        }
    }

    /**
     * Bar charts are drawn before the empty-state toggle, while the pie charts toggle first. In
     * both orders the final visibility depends only on whether the list is empty.
     */
    private fun poopShape(data: List<PoopAnalysisData>?) {
        if (!ListUtil.isEmpty(data)) {
            val context = requireActivity()
            mVm.initBarChart(
                context, include_chart_poop_status?.findViewById<BarChart>(R.id.bar_chart),
                data!!, Color.parseColor("#42FEC407"), 12f
            )
        }
        setEmptyView(
            include_chart_poop_status?.findViewById<BarChart>(R.id.bar_chart), data,
            include_chart_poop_status?.findViewById<TextView>(R.id.tv_empty),
            include_chart_poop_status?.findViewById<ImageView>(R.id.iv_empty)
        )
    }

    /**
     * Same as poopShape, with a different colour and no extra float argument.
     */
    private fun poopTime(data: List<PoopAnalysisData>?) {
        if (!ListUtil.isEmpty(data)) {
            val context = requireActivity()
            mVm.initBarChart(
                context, include_chart_poop_time?.findViewById<BarChart>(R.id.bar_chart), data!!,
                Color.parseColor("#420091FF")
            )
        }
        setEmptyView(
            include_chart_poop_time?.findViewById<BarChart>(R.id.bar_chart), data,
            include_chart_poop_time?.findViewById<TextView>(R.id.tv_empty),
            include_chart_poop_time?.findViewById<ImageView>(R.id.iv_empty)
        )
    }

    private fun poopWeight(data: List<PoopAnalysisData>?) {
        if (!ListUtil.isEmpty(data)) {
            val context = requireActivity()
            mVm.initBarChart(
                context, include_chart_poop_weight?.findViewById<BarChart>(R.id.bar_chart),
                data!!, Color.parseColor("#420091FF")
            )
        }
        setEmptyView(
            include_chart_poop_weight?.findViewById<BarChart>(R.id.bar_chart),
            data, include_chart_poop_weight?.findViewById<TextView>(R.id.tv_empty),
            include_chart_poop_weight?.findViewById<ImageView>(R.id.iv_empty)
        )
    }

    /**
     * INVISIBLE keeps the chart's layout space, so the empty text and image take its place without
     * moving the views around them.
     */
    private fun setEmptyView(
        chart: BarChart?,
        list: List<PoopAnalysisData>?,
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
     * The legend RecyclerView is optional and becomes GONE rather than INVISIBLE, so an empty
     * colour chart does not leave a blank legend area.
     */
    private fun setEmptyView(
        chart: PieChart?,
        list: List<PoopAnalysisData>?,
        tvEmpty: TextView?,
        ivEmpty: ImageView?,
        recyclerView: RecyclerView? = null
    ) {
        if (ListUtil.isEmpty(list)) {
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
     * The total is summed once when the listener is set and captured by it, so it matches the list
     * that was drawn. For example, values 2, 3 and 5 give 10, and selecting the slice with y = 3
     * shows "30.0%" above its label.
     */
    private fun setPieClickListener(pieChart: PieChart?, data: List<PoopAnalysisData>?) {
        var total = 0f
        data?.forEach { total += it.value.toFloat() }
        pieChart?.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                // Clears the percentage when the selection is removed.
                pieChart.centerText = ""
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Ignores a null entry or one that is not a PieEntry.
                val data = e as? PieEntry ?: return
                val percent = data.y / total * 100
                pieChart.centerText = "${mFormat.format(percent)}%\n${data.label}"
            }
        })
    }

    /**
     * EventBus delivers methods with this name on the main thread. Any record event reloads data
     * for the window currently selected.
     */
    fun onEventMainThread(event: PoopRecordEvent?) {
        mVm.initData(days)
    }

    /**
     * Always shows one decimal and groups thousands. For example, 33.333 becomes "33.3" and
     * 1234.56 becomes "1,234.6".
     */
    val mFormat = DecimalFormat("###,###,##0.0")

    /**
     * Checks the labels in order and returns the first one selected. It falls back to 7 when none
     * is selected or the views are not yet available.
     */
    val days: Int
        get() {
            return if (tv_seven_day?.isSelected == true) {
                7
            } else if (tv_thirty_day?.isSelected == true) {
                30
            } else if (tv_ninety_day?.isSelected == true) {
                90
            } else {
                7
            }
        }

    /**
     * Unregisters before the superclass teardown, matching the register call in initData, so
     * EventBus no longer holds this fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
