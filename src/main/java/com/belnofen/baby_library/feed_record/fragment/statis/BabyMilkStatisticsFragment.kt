/*
 * Shows four paged histograms of feeding statistics, each fed by its own LiveData on
 * FeedingStatisticsVM. For each chart, initData attaches an observer that appends every page that
 * arrives, sets a load-more listener that asks for the next page, and then makes the first
 * request. Each chart's page counter lives on the view model and decides whether its empty
 * placeholder is toggled. Event bus messages clear one chart, set its counter back to 1 and reload
 * it, and a combined event does this for all four.
 */
package com.belnofen.baby_library.feed_record.fragment.statis

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyHistogramAbstract
import com.belnofen.baby_library.vm.FeedingStatisticsVM
import com.belnofen.baby_library.widget.histogram.BabyHistogramPieceListener
import com.belnofen.baby_library.widget.histogram.BabyHistogramView
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.fragment_layout_baby_milk_statistics.*

/**
 * 宝宝哺育统计fragment
 */
class BabyMilkStatisticsFragment : BaseVMFragment<FeedingStatisticsVM>() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_layout_baby_milk_statistics
    }

    override fun providerVM(): Class<FeedingStatisticsVM> {
        return FeedingStatisticsVM::class.java
    }

    // Each helper observes its LiveData before making its first request, so the observer is
    // already in place when the first result is posted.
    override fun initData(savedInstanceState: Bundle?) {
        initBreastFeedHistogram()
        initBottledBreastHistogram()
        initFormulaMilkAmountHistogram()
        initBottledBreastAmountHistogram()
    }

    /**
     * 初始化图表信息
     */
    private fun initBreastFeedHistogram() {
        mVm.breastFeedStats.observe(this, Observer {
            // A null value, a null list or an empty list all count as empty.
            var isEmpty = it?.breast_feed_times == null || ListUtil.isEmpty(it.breast_feed_times)
            // The placeholder is switched only while the counter is 1. A later empty page just
            // marks the chart as having no more data, so bars already shown stay. For example,
            // page 1 with 5 items makes the chart visible, and an empty page 2 only calls noMore.
            if (mVm.breastFeedCurrentPage == 1) {
                checkEmptyHistogram(isEmpty, histogram_breast_feed, tv_breast_feed_empty, iv_breast_feed_empty)
            }
            if (isEmpty) {
                histogram_breast_feed?.noMore()
            } else {
                it?.let {
                    it.breast_feed_times?.let {
                        // Pages are appended, so earlier bars stay until a refresh calls reset.
                        histogram_breast_feed?.addSleepDataList(it.toMutableList())
                    }
                }
            }
        })
        // The synthetic view is nullable, so no listener is set if the view is absent.
        histogram_breast_feed?.setHistogramLoadMoreListener(object : BabyHistogramPieceListener {
            override fun more() {
                // true marks a load-more request, while the initial load and refreshes pass false.
                // The qualified this passes the fragment rather than the anonymous listener.
                mVm.getBreastFeedHistogram(true, this@BabyMilkStatisticsFragment)
            }

            // Tapping a bar does nothing on this chart.
            override fun click(data: BabyHistogramAbstract?) {
            }
        })
        // This is the initial request for the first page.
        mVm.getBreastFeedHistogram(false, this)
    }

    /**
     * 初始化瓶喂图表信息
     */
    private fun initBottledBreastHistogram() {
        mVm.bottledBreastStats.observe(this, Observer {
            var isEmpty = it?.bottled_times == null || ListUtil.isEmpty(it.bottled_times)
            // Same flow as the breast feed chart, keyed on bottledBreastCurrentPage and the
            // bottled_times list.
            if (mVm.bottledBreastCurrentPage == 1) {
                checkEmptyHistogram(isEmpty, histogram_bottled_breast, tv_bottled_breast_empty, iv_bottled_breast_empty)
            }
            if (isEmpty) {
                histogram_bottled_breast?.noMore()
            } else {
                it?.let {
                    it.bottled_times?.let {
                        histogram_bottled_breast?.addSleepDataList(it.toMutableList())
                    }
                }
            }
        })
        histogram_bottled_breast?.setHistogramLoadMoreListener(object : BabyHistogramPieceListener {
            override fun more() {
                mVm.getBottledBreastHistogram(true, this@BabyMilkStatisticsFragment)
            }

            override fun click(data: BabyHistogramAbstract?) {
            }
        })
        mVm.getBottledBreastHistogram(false, this)
    }

    /**
     * 初始化配方奶图表信息
     */
    private fun initFormulaMilkAmountHistogram() {
        mVm.formulaMilkAmountStats.observe(this, Observer {
            var isEmpty = it?.formula_milk_amount == null || ListUtil.isEmpty(it.formula_milk_amount)
            // Keyed on formulaMilkCurrentPage, which refreshFormulaMilk sets back to 1.
            if (mVm.formulaMilkCurrentPage == 1) {
                checkEmptyHistogram(isEmpty, histogram_formula_milk, tv_formula_milk_empty, iv_formula_milk_empty)
            }
            if (isEmpty) {
                histogram_formula_milk?.noMore()
            } else {
                it?.let {
                    it.formula_milk_amount?.let {
                        histogram_formula_milk?.addSleepDataList(it.toMutableList())
                    }
                }
            }
        })
        histogram_formula_milk?.setHistogramLoadMoreListener(object : BabyHistogramPieceListener {
            override fun more() {
                mVm.getFormulaMilkAmountHistogram(true, this@BabyMilkStatisticsFragment)
            }

            override fun click(data: BabyHistogramAbstract?) {
            }
        })
        mVm.getFormulaMilkAmountHistogram(false, this)
    }

    /**
     * 初始化瓶喂母乳图表信息
     */
    private fun initBottledBreastAmountHistogram() {
        mVm.bottledBreastAmountStats.observe(this, Observer {
            var isEmpty = it?.bottled_breast_amount == null || ListUtil.isEmpty(it.bottled_breast_amount)
            // This chart's counter is bottledBreastAmountPage, the one refreshBottledAmount
            // resets.
            if (mVm.bottledBreastAmountPage == 1) {
                checkEmptyHistogram(isEmpty, histogram_bottled_breast_amount, tv_bottled_breast_amount_empty, iv_bottled_breast_amount_empty)
            }
            if (isEmpty) {
                histogram_bottled_breast_amount?.noMore()
            } else {
                it?.let {
                    it.bottled_breast_amount?.let {
                        histogram_bottled_breast_amount?.addSleepDataList(it.toMutableList())
                    }
                }
            }
        })
        histogram_bottled_breast_amount?.setHistogramLoadMoreListener(object : BabyHistogramPieceListener {
            override fun more() {
                mVm.getBottledBreastAmountHistogram(true, this@BabyMilkStatisticsFragment)
            }

            override fun click(data: BabyHistogramAbstract?) {
            }
        })
        mVm.getBottledBreastAmountHistogram(false, this)
    }

    // Swaps a chart with its text and image placeholders. Empty hides the chart and shows both
    // placeholders, otherwise the reverse. Both branches set all three views, so repeated
    // refreshes flip the state cleanly whatever it was before.
    private fun checkEmptyHistogram(empty: Boolean, babyHistogramView: BabyHistogramView, tvEmpty: TextView, ivEmpty: ImageView) {
        if (empty) {
            babyHistogramView.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
            ivEmpty.visibility = View.VISIBLE
        } else {
            babyHistogramView.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
            ivEmpty.visibility = View.GONE
        }
    }

    // Builds an event bus manager bound to the host activity and returns it as the lifecycle
    // observer. Four keys each refresh one chart, and the fifth refreshes all of them. The Boolean
    // payload is ignored.
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(activity)
            .register("baby_breast_feed_histogram_refresh", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    refreshBreastFeed()
                }
            })
            .register("baby_bottled_breast_histogram_refresh", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    refreshBottledBreast()
                }
            })
            .register("baby_formula_milk_histogram_refresh", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    refreshFormulaMilk()
                }
            })
            .register("baby_bottled_amount_histogram_refresh", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    refreshBottledAmount()
                }
            })
            .register("baby_milk_histogram_refresh", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    refreshAll()
                }
            })
    }

    // The four refreshes are independent, and each sends its own request.
    private fun refreshAll() {
        refreshBreastFeed()
        refreshBottledBreast()
        refreshFormulaMilk()
        refreshBottledAmount()
    }

    // The order matters. Reset clears the old bars first. Setting the counter to 1 makes the
    // observer treat the next result as a first page and switch the placeholder. Only then is the
    // request sent.
    private fun refreshBreastFeed() {
        histogram_breast_feed?.reset()
        mVm.breastFeedCurrentPage = 1
        mVm.getBreastFeedHistogram(false, this)
    }

    // Same reset, counter and request order, for the bottle feed chart.
    private fun refreshBottledBreast() {
        histogram_bottled_breast?.reset()
        mVm.bottledBreastCurrentPage = 1
        mVm.getBottledBreastHistogram(false, this)
    }

    // Same sequence, for the formula amount chart.
    private fun refreshFormulaMilk() {
        histogram_formula_milk?.reset()
        mVm.formulaMilkCurrentPage = 1
        mVm.getFormulaMilkAmountHistogram(false, this)
    }

    // Same sequence, for the bottled breast milk amount chart, using bottledBreastAmountPage.
    private fun refreshBottledAmount() {
        histogram_bottled_breast_amount?.reset()
        mVm.bottledBreastAmountPage = 1
        mVm.getBottledBreastAmountHistogram(false, this)
    }
}
