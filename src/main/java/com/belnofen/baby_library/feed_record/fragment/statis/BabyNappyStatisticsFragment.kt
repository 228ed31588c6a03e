/*
 * Shows a baby's nappy statistics in five charts: poo and pee counts as paged histograms, poo
 * colour as a pie chart with a legend grid, and pee amount and poo shape as bar charts. Each init
 * method styles its span buttons, attaches click listeners, observes one of the view model's stat
 * streams and then asks the view model for the first data set. Replies arrive through those
 * observers. Each observer switches between the chart and an empty placeholder, then passes the
 * data to the view model's chart builders or to the histogram views. The span fields and the view
 * model's page counters are shared state, and event-bus refreshes reuse them so a reload keeps
 * what the user last picked.
 */
package com.belnofen.baby_library.feed_record.fragment.statis

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyHistogramAbstract
import com.belnofen.baby_library.entity.BabyNappyHistogramData
import com.belnofen.baby_library.entity.BabyPooColorData
import com.belnofen.baby_library.vm.BabyDiaperStatisticsVM
import com.belnofen.baby_library.vm.BabyPoopColorLegendVB
import com.belnofen.baby_library.widget.BabyPoopLegendItemDecoration
import com.belnofen.baby_library.widget.histogram.BabyHistogramPieceListener
import com.belnofen.baby_library.widget.histogram.BabyHistogramView
import com.belnofen.baby_library.widget.histogram.BabyPeeTimesHistogramView
import com.belnofen.baby_library.widget.histogram.BabyPooTimesHistogramView
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.utils.ListUtil
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.text.DecimalFormat

/**
 * Every init method reads from view, so initData must only run after the layout from getLayoutRes
 * has been inflated.
 */
class BabyNappyStatisticsFragment : BaseVMFragment<BabyDiaperStatisticsVM>() {

    /**
     * Set once the legend decoration is on the colour grid and never cleared. Later colour updates
     * therefore never add a second decoration, because each addItemDecoration call stacks another
     * one.
     */
    private var isAddItemDecoration = false
    private val babyId by lazy {
        arguments?.getString("babyId") ?: ""
    }

    private val babyToken by lazy {
        arguments?.getString("babyToken") ?: ""
    }
    /**
     * Sum of the percent field of every colour item in the latest colour update, used as the
     * denominator for the pie's centre text. It is reset to zero before each sum.
     */
    private var pooColorCount = 0f
    /**
     * Day spans, one per chart, each one of 7, 30 or 90. They start at 7 to match the first button
     * styled as selected, and they outlive a single request so refresh events reload the span last
     * picked.
     */
    private var pooColorRange = 7 // poo color 时间范围
    private var peeAmountRange = 7 // pee amount
    private var pooShapeRange = 7 // poo shape
    /**
     * Formats the pie percentage with one decimal place and thousands grouping, so 75 becomes 75.0
     * and 1234.56 becomes 1,234.6.
     */
    private val mFormat = DecimalFormat("###,###,##0.0")

    override fun getLayoutRes(): Int {
        return R.layout.fragment_layout_baby_nappy_statistics
    }

    override fun providerVM(): Class<BabyDiaperStatisticsVM> {
        return BabyDiaperStatisticsVM::class.java
    }

    /**
     * The call order only decides which chart is wired and requested first. Each init method
     * registers its own listeners and observer before issuing its own first request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initPooTimesHistogram() // 大便次数图表初始化
        initPeeTimesHistogram() // 小便次数图表初始化
        initPooColorChart()
        initPeeAmountHistogram() // 尿量图表初始化
        initPooShapeHistogram()
    }

    /**
     * 大便性状图表初始化
     */
    private fun initPooShapeHistogram() {
        //时间段轴初始化
        val tvFirst = view.findViewById<TextView>(R.id.tv_poo_shape_first)
        val tvSecond = view.findViewById<TextView>(R.id.tv_poo_shape_second)
        val tvThird = view.findViewById<TextView>(R.id.tv_poo_shape_third)

        // The poo shape span starts at 7, so the first button is marked selected and the other two
        // plain.
        pooColorSelect(
            tvFirst,
            tvSecond,
            tvThird
        )
        // A button changes the span and requests data only when its span differs from the current
        // one. A tap on the active button makes no request but still restyles the row.
        view.findViewById<TextView>(R.id.tv_poo_shape_first).setOnAvoidMultipleClickListener {
            if (pooShapeRange != 7) {
                pooShapeRange = 7
                mVm.getPooShapeData(pooShapeRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_poo_shape_first),
                view.findViewById(R.id.tv_poo_shape_second),
                view.findViewById(R.id.tv_poo_shape_third)
            )
        }
        // The second button is passed first to pooColorSelect because its first argument is the
        // one styled as selected.
        view.findViewById<TextView>(R.id.tv_poo_shape_second).setOnAvoidMultipleClickListener {
            if (pooShapeRange != 30) {
                pooShapeRange = 30
                mVm.getPooShapeData(pooShapeRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_poo_shape_second),
                view.findViewById(R.id.tv_poo_shape_first),
                view.findViewById(R.id.tv_poo_shape_third)
            )
        }
        // 90-day button: same check-then-request, with the third button styled as selected.
        view.findViewById<TextView>(R.id.tv_poo_shape_third).setOnAvoidMultipleClickListener {
            if (pooShapeRange != 90) {
                pooShapeRange = 90
                mVm.getPooShapeData(pooShapeRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_poo_shape_third),
                view.findViewById(R.id.tv_poo_shape_first),
                view.findViewById(R.id.tv_poo_shape_second)
            )
        }

        // A null update or an empty poo_shape list shows the empty image and text. Otherwise they
        // are hidden and the list goes to the view model to draw the bar chart, with a fixed light
        // colour and 12f as its last argument.
        mVm.pooShapeStats.observe(this, object : Observer<BabyNappyHistogramData> {
            override fun onChanged(t: BabyNappyHistogramData?) {
                if (t?.poo_shape == null || ListUtil.isEmpty(t.poo_shape)) {
                    view.findViewById<ImageView>(R.id.iv_poo_shape_empty).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_poo_shape_empty).visibility =
                            View.VISIBLE
                    // INVISIBLE rather than GONE keeps the bar chart's layout space while the
                    // placeholder shows.
                    view.findViewById<BarChart>(R.id.bar_chart_poo_shape).visibility = View.INVISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.iv_poo_shape_empty).visibility = View.GONE

                    view.findViewById<TextView>(R.id.tv_poo_shape_empty).visibility = View.GONE
                    view.findViewById<BarChart>(R.id.bar_chart_poo_shape).visibility =
                            View.VISIBLE
                    // t is non-null here because the empty check failed, so these safe calls only
                    // satisfy the type checker.
                    t?.apply {
                        poo_shape?.let {
                            mVm.initPooShapeBarChart(
                                context,
                                view.findViewById<BarChart>(R.id.bar_chart_poo_shape),
                                it,
                                Color.parseColor("#ffDCF3F1"), 12f
                            )
                        }
                    }

                }
            }
        })
        // First request for the default span, made after the observer is in place.
        mVm.getPooShapeData(pooShapeRange, this)
    }

    /**
     * 尿量图表初始化
     */
    private fun initPeeAmountHistogram() {
        //时间段轴初始化
        val tvFirst = view.findViewById<TextView>(R.id.tv_pee_first)
        val tvSecond = view.findViewById<TextView>(R.id.tv_pee_second)
        val tvThird = view.findViewById<TextView>(R.id.tv_pee_third)
        // Pee amount also starts at 7 days, so the first button is styled as selected.
        pooColorSelect(
            tvFirst,
            tvSecond,
            tvThird
        )
        // Same button pattern as poo shape, but it drives peeAmountRange and getPeeAmountData.
        view.findViewById<TextView>(R.id.tv_pee_first).setOnAvoidMultipleClickListener {
            if (peeAmountRange != 7) {
                peeAmountRange = 7
                mVm.getPeeAmountData(peeAmountRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_pee_first),
                view.findViewById(R.id.tv_pee_second),
                view.findViewById(R.id.tv_pee_third)
            )
        }
        view.findViewById<TextView>(R.id.tv_pee_second).setOnAvoidMultipleClickListener {
            if (peeAmountRange != 30) {
                peeAmountRange = 30
                mVm.getPeeAmountData(peeAmountRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_pee_second),
                view.findViewById(R.id.tv_pee_first),
                view.findViewById(R.id.tv_pee_third)
            )
        }
        view.findViewById<TextView>(R.id.tv_pee_third).setOnAvoidMultipleClickListener {
            if (peeAmountRange != 90) {
                peeAmountRange = 90
                mVm.getPeeAmountData(peeAmountRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_pee_third),
                view.findViewById(R.id.tv_pee_first),
                view.findViewById(R.id.tv_pee_second)
            )
        }
        // Same empty-versus-chart switch as poo shape, applied to the pee_amount list and
        // bar_chart_pee_amount.
        mVm.peeAmountStats.observe(this, object : Observer<BabyNappyHistogramData> {
            override fun onChanged(t: BabyNappyHistogramData?) {
                if (t?.pee_amount == null || ListUtil.isEmpty(t.pee_amount)) {
                    view.findViewById<ImageView>(R.id.iv_pee_amount_empty).visibility = View.VISIBLE

                    view.findViewById<TextView>(R.id.tv_pee_amount_empty).visibility = View.VISIBLE
                    view.findViewById<BarChart>(R.id.bar_chart_pee_amount).visibility = View.INVISIBLE
                } else {
                    view.findViewById<TextView>(R.id.tv_pee_amount_empty).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_pee_amount_empty).visibility = View.GONE
                    view.findViewById<BarChart>(R.id.bar_chart_pee_amount).visibility =
                            View.VISIBLE
                    t?.apply {
                        pee_amount?.let {
                            mVm.initPeeAmountBarChart(
                                context,
                                view.findViewById<BarChart>(R.id.bar_chart_pee_amount),
                                it,
                                Color.parseColor("#ffDCF3F1"), 12f
                            )
                        }
                    }

                }
            }
        })
        // Initial pee amount request for the current span.
        mVm.getPeeAmountData(peeAmountRange, this)
    }

    /**
     * poo color 饼图
     */
    private fun initPooColorChart() {
        //poo color 时间段轴初始化
        val tvFirst = view.findViewById<TextView>(R.id.tv_color_first)
        val tvSecond = view.findViewById<TextView>(R.id.tv_color_second)
        val tvThird = view.findViewById<TextView>(R.id.tv_color_third)
        // The colour span also starts at 7 days, so the first colour button is styled as selected.
        pooColorSelect(
            tvFirst,
            tvSecond,
            tvThird
        )
        // Colour buttons follow the same rule: request only on a changed span, restyle on every
        // tap.
        view.findViewById<TextView>(R.id.tv_color_first).setOnAvoidMultipleClickListener {
            if (pooColorRange != 7) {
                pooColorRange = 7
                mVm.getPooColorData(pooColorRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_color_first),
                view.findViewById(R.id.tv_color_second),
                view.findViewById(R.id.tv_color_third)
            )
        }
        view.findViewById<TextView>(R.id.tv_color_second).setOnAvoidMultipleClickListener {
            if (pooColorRange != 30) {
                pooColorRange = 30
                mVm.getPooColorData(pooColorRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_color_second),
                view.findViewById(R.id.tv_color_first),
                view.findViewById(R.id.tv_color_third)
            )
        }
        view.findViewById<TextView>(R.id.tv_color_third).setOnAvoidMultipleClickListener {
            if (pooColorRange != 90) {
                pooColorRange = 90
                mVm.getPooColorData(pooColorRange, this)
            }

            pooColorSelect(
                view.findViewById(R.id.tv_color_third),
                view.findViewById(R.id.tv_color_first),
                view.findViewById(R.id.tv_color_second)
            )
        }
        // Selecting a slice writes its share and label into the pie's centre, and deselecting
        // clears that text.
        view.findViewById<PieChart>(R.id.pie_char_poo_color)?.setOnChartValueSelectedListener(
            object : OnChartValueSelectedListener {
                override fun onNothingSelected() {
                    view.findViewById<PieChart>(R.id.pie_char_poo_color).setCenterText("")
                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // The share is e.y divided by pooColorCount, times 100. With percent values 3
                    // and 1 the total is 4, so a slice whose y is 3 shows "75.0%" above its label.
                    // Entries that are not PieEntry leave the text as it was.
                    if (e is PieEntry) {
                        view.findViewById<PieChart>(R.id.pie_char_poo_color).setCenterText(
                            "${mFormat.format(e.y / pooColorCount * 100)}%\n${e.label}"
                        )
                    }
                }
            })
        // Colour updates arrive on peeColorStats and are read from the poo_color list.
        mVm.peeColorStats.observe(this, object : Observer<BabyNappyHistogramData> {
            override fun onChanged(t: BabyNappyHistogramData?) {
                if (t?.poo_color == null || ListUtil.isEmpty(t.poo_color)) {
                    view.findViewById<ImageView>(R.id.iv_poo_color_empty).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_poo_color_empty).visibility = View.VISIBLE
                    // Unlike the bar charts, the pie is GONE when empty, so it gives up its space
                    // to the placeholder.
                    view.findViewById<PieChart>(R.id.pie_char_poo_color).visibility = View.GONE
                } else {
                    view.findViewById<ImageView>(R.id.iv_poo_color_empty).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_poo_color_empty).visibility =
                            View.GONE
                    view.findViewById<PieChart>(R.id.pie_char_poo_color).visibility = View.VISIBLE
                    t?.apply {
                        poo_color?.let { color ->
                            pooColorCount = 0f
                            // Totals the percent of every colour item. For items with 50, 30 and
                            // 20 the total is 100, so a 30 slice later shows 30.0%.
                            color.forEach {
                                pooColorCount += it.percent
                            }
                            // A new item list and adapter are built on every update, replacing the
                            // grid's previous adapter.
                            val items = Items()
                            val multiTypeAdapter = MultiTypeAdapter(items)
                            items.addAll(color)
                            // Nested scrolling is turned off on the legend grid.
                            view.findViewById<RecyclerView>(R.id.rv_poop_color)?.isNestedScrollingEnabled =
                                    false
                            // Columns are capped at 3. Two colours give two columns, and five
                            // colours give three columns over two rows. The list is non-empty
                            // here, so the count is at least 1.
                            view.findViewById<RecyclerView>(R.id.rv_poop_color)?.layoutManager =
                                    GridLayoutManager(activity, if (color.size < 3) color.size else 3)
                            view.findViewById<RecyclerView>(R.id.rv_poop_color)?.adapter =
                                    multiTypeAdapter
                            if (!isAddItemDecoration) {
                                view.findViewById<RecyclerView>(R.id.rv_poop_color)
                                    ?.addItemDecoration(
                                        BabyPoopLegendItemDecoration()
                                    )
                                isAddItemDecoration = true
                            }
                            // Legend cells for BabyPooColorData items are bound by
                            // BabyPoopColorLegendVB.
                            multiTypeAdapter.register(
                                BabyPooColorData::class.java,
                                BabyPoopColorLegendVB()
                            )
                            // The view model draws the pie slices from the same colour list that
                            // fills the legend.
                            mVm.initPooColorPieChart(
                                context,
                                view.findViewById<PieChart>(R.id.pie_char_poo_color),
                                color
                            )
                            // Clears the centre text and any highlight so a selection from the
                            // previous data does not linger over the new slices. Passing false
                            // means the selection listener is not called.
                            view.findViewById<PieChart>(R.id.pie_char_poo_color).setCenterText("")
                            view.findViewById<PieChart>(R.id.pie_char_poo_color)
                                ?.highlightValue(null, false)
                        }

                    }
                }
            }
        })
        // Initial colour request for the current span.
        mVm.getPooColorData(pooColorRange, this)
    }

    /**
     * 大便次数图表初始化
     */
    private fun initPooTimesHistogram() {
        // Each poo times update carries one page of poo_times for the histogram.
        mVm.pooTimesStats.observe(this, object : Observer<BabyNappyHistogramData> {
            override fun onChanged(t: BabyNappyHistogramData?) {
                var isEmpty = t?.poo_times == null || ListUtil.isEmpty(t.poo_times)

                // Only the first page decides between histogram and placeholder. An empty later
                // page just marks the end of the data and must not hide bars already shown.
                if (mVm.pooTimesCurrentPage == 1) {
                    checkEmptyHistogram(
                        isEmpty,
                        view.findViewById(R.id.histogram_poo_times),
                        view.findViewById(R.id.tv_poo_times_empty),
                        view.findViewById(R.id.iv_poo_times_empty)
                    )
                }
                // An empty page tells the histogram there is nothing more to load. Otherwise the
                // page is appended as a mutable copy of the list.
                if (isEmpty) {
                    view.findViewById<BabyPooTimesHistogramView>(R.id.histogram_poo_times)
                        ?.noMore()
                } else {
                    t?.apply {
                        poo_times?.let {
                            view.findViewById<BabyPooTimesHistogramView>(R.id.histogram_poo_times)
                                ?.addSleepDataList(
                                    it.toMutableList()
                                )
                        }

                    }

                }
            }
        })
        //大便次数上拉加载
        view.findViewById<BabyPooTimesHistogramView>(R.id.histogram_poo_times)
            ?.setHistogramLoadMoreListener(
                object : BabyHistogramPieceListener {
                    // Called when the histogram asks for more. It passes true, whereas the first
                    // load and refreshes pass false.
                    override fun more() {
                        mVm.getPooTimesData(true, this@BabyNappyStatisticsFragment)
                    }

                    // Taps on a bar are ignored.
                    override fun click(data: BabyHistogramAbstract?) {

                    }

                }
            )
        // First page request, after the observer and load-more listener are set.
        mVm.getPooTimesData(false, this)
    }

    /**
     * 小便次数图表初始化
     */
    private fun initPeeTimesHistogram() {
        // Same paging flow as poo times, using pee_times, peeTimesCurrentPage and the pee
        // histogram.
        mVm.peeTimesStats.observe(this, object : Observer<BabyNappyHistogramData> {
            override fun onChanged(t: BabyNappyHistogramData?) {
                var isEmpty = t?.pee_times == null || ListUtil.isEmpty(t.pee_times)

                // As with poo times, only page 1 may swap in the empty placeholder.
                if (mVm.peeTimesCurrentPage == 1) {
                    checkEmptyHistogram(
                        isEmpty,
                        view.findViewById(R.id.histogram_pee_times),
                        view.findViewById(R.id.tv_pee_times_empty),
                        view.findViewById(R.id.iv_pee_times_empty)
                    )
                }
                // An empty page stops further loading, and a non-empty one is appended to the pee
                // histogram.
                if (isEmpty) {
                    view.findViewById<BabyPeeTimesHistogramView>(R.id.histogram_pee_times)
                        ?.noMore()
                } else {
                    t?.apply {
                        pee_times?.let {
                            view.findViewById<BabyPeeTimesHistogramView>(R.id.histogram_pee_times)
                                ?.addSleepDataList(it.toMutableList())
                        }

                    }

                }
            }
        })
        //小便次数上拉加载
        view.findViewById<BabyPeeTimesHistogramView>(R.id.histogram_pee_times)
            ?.setHistogramLoadMoreListener(
                object : BabyHistogramPieceListener {
                    // Requests the next pee page with true, unlike the initial and refresh loads.
                    override fun more() {
                        mVm.getPeeTimesData(true, this@BabyNappyStatisticsFragment)
                    }

                    // Bar taps are ignored here as well.
                    override fun click(data: BabyHistogramAbstract?) {

                    }

                }
            )
        // First pee page request, after the observer and load-more listener are set.
        mVm.getPeeTimesData(false, this)
    }

    /**
     * Maps each event key to one reload, and the Boolean payload is ignored.
     * baby_nappy_histogram_refresh reloads all five charts.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(activity)
            .register("baby_poo_times_histogram_refresh", object : EventListener<Boolean> { override fun event(eventBean: Boolean) = this@BabyNappyStatisticsFragment.refreshPooTimes() })
            .register("baby_pee_times_histogram_refresh", object : EventListener<Boolean> { override fun event(eventBean: Boolean) = this@BabyNappyStatisticsFragment.refreshPeeTimes() })
            .register("baby_nappy_histogram_refresh", object : EventListener<Boolean> { override fun event(eventBean: Boolean) = this@BabyNappyStatisticsFragment.refreshAll() })
            .register("baby_pee_amount_histogram_refresh", object : EventListener<Boolean> { override fun event(eventBean: Boolean) = this@BabyNappyStatisticsFragment.refreshPeeAmount() })
            .register("baby_poo_color_histogram_refresh", object : EventListener<Boolean> { override fun event(eventBean: Boolean) = this@BabyNappyStatisticsFragment.refreshPooColor() })
            .register("baby_poo_shape_histogram_refresh", object : EventListener<Boolean> { override fun event(eventBean: Boolean) = this@BabyNappyStatisticsFragment.refreshPooShape() })
    }

    /**
     * Reloads with the span last chosen, not the default 7.
     */
    private fun refreshPooShape() {
        mVm.getPooShapeData(pooShapeRange, this)
    }

    private fun refreshPeeAmount() {
        mVm.getPeeAmountData(peeAmountRange, this)
    }

    /**
     * The histogram is reset and the page counter set to 1 before the request. The reply is then
     * treated as a first page: it decides the empty state and fills a cleared histogram instead of
     * being appended to old bars.
     */
    private fun refreshPooTimes() {
        view.findViewById<BabyPooTimesHistogramView>(R.id.histogram_poo_times)?.reset()
        mVm.pooTimesCurrentPage = 1
        mVm.getPooTimesData(false, this@BabyNappyStatisticsFragment)
    }

    /**
     * Same reset-then-reload sequence for the pee histogram.
     */
    private fun refreshPeeTimes() {
        view.findViewById<BabyPeeTimesHistogramView>(R.id.histogram_pee_times)?.reset()
        mVm.peeTimesCurrentPage = 1
        mVm.getPeeTimesData(false, this@BabyNappyStatisticsFragment)
    }

    /**
     * Reloads the colour pie and legend for the span last chosen.
     */
    private fun refreshPooColor() {
        mVm.getPooColorData(pooColorRange, this)
    }

    /**
     * Reloads each chart in turn. The two paged histograms restart from page 1, and the other
     * three keep their chosen spans.
     */
    private fun refreshAll() {
        refreshPooTimes()
        refreshPeeTimes()
        refreshPooColor()
        refreshPeeAmount()
        refreshPooShape()
    }


    /**
     * Styles the first TextView as the selected span button, with the darker text colour and the
     * selected background. The other two get the lighter colour and the unselected background. All
     * three span rows use it.
     */
    private fun pooColorSelect(
        selected: TextView,
        unSelect1: TextView,
        unSelect2: TextView
    ) {
        selected.setTextColor(
            ContextCompat.getColor(
                context, R.color.common_color_697387
            )
        )
        selected.background =
            ContextCompat.getDrawable(context, R.drawable.shape_poo_color_selected)
        unSelect1.setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
        unSelect1.background =
            ContextCompat.getDrawable(context, R.drawable.shape_poo_color_unselect)
        unSelect2.setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
        unSelect2.background =
            ContextCompat.getDrawable(context, R.drawable.shape_poo_color_unselect)
    }

    /**
     * Shows either the histogram or its empty text and image. It is only called for the first page
     * of a paged chart.
     */
    private fun checkEmptyHistogram(
        isEmpty: Boolean,
        babyHistogramView: BabyHistogramView,
        emptyText: TextView,
        emptyImage: ImageView
    ) {
        if (isEmpty) {
            babyHistogramView.visibility = View.GONE
            emptyText?.visibility = View.VISIBLE
            emptyImage?.visibility = View.VISIBLE
        } else {
            babyHistogramView.visibility = View.VISIBLE
            emptyText?.visibility = View.GONE
            emptyImage?.visibility = View.GONE
        }

    }
}
