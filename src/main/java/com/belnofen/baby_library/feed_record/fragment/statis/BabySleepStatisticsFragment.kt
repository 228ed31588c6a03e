/*
 * Shows two paged sleep charts for one baby: a sleep-count histogram and a sleep-duration
 * histogram, each fed by its own LiveData in the view model. For each chart, initData registers an
 * observer, attaches a load-more callback that requests the next page, then asks for the first
 * page. Each result shows or hides the chart against its empty text and image only while the view
 * model's page counter is 1. Later results only append bars or tell the chart there is no more
 * data. A message on the event bus resets both charts and page counters, then reloads both.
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
import com.belnofen.baby_library.vm.BabySleepStatisticsVM
import com.belnofen.baby_library.widget.histogram.BabyHistogramPieceListener
import com.belnofen.baby_library.widget.histogram.BabyHistogramView
import com.belnofen.baby_library.widget.histogram.BabySleepCountHistogramView
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.histogram.HistogramPieceListener
import com.belnofen.common_library.widgets.histogram.ISleepBarData
import com.belnofen.common_library.widgets.histogram.SleepHistogramView

class BabySleepStatisticsFragment : BaseVMFragment<BabySleepStatisticsVM>() {

    /**
     * Falls back to an empty string when the fragment has no arguments or no value under this key.
     */
    private val babyId by lazy {
        arguments?.getString("baby_id_key") ?: ""
    }

    private val babyToken by lazy {
        arguments?.getString("baby_role_token") ?: ""
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragmentt_baby_sleep_statistics
    }

    override fun providerVM(): Class<BabySleepStatisticsVM> {
        return BabySleepStatisticsVM::class.java
    }

    /**
     * Both setup methods call requireView(), which throws if the layout has not been inflated yet,
     * so this must run after the view exists.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initSleepCountHistogram()
        initSleepDurationHistogram()
    }

    private fun initSleepCountHistogram() {
        mVm.sleepCountStats.observe(this, Observer {
            // Counts as empty when the result is null, its list is null, or ListUtil reports the
            // list as empty. For example, a response with sleep_times = [] is treated the same as
            // no response.
            val isEmpty: Boolean = if (it == null || null == it.sleep_times || ListUtil.isEmpty(it.sleep_times)) {
                true
            } else {
                false
            }
            // Only the first page decides between the histogram and the empty state
            if (mVm.sleepCountCurrentPage == 1) {
                checkSleepCountHistogram(isEmpty, requireView().findViewById(R.id.histogram_sleep_count),
                        requireView().findViewById(R.id.tv_sleep_count_empty),
                        requireView().findViewById(R.id.iv_sleep_count_empty))
            }

            // An empty page after the first still calls noMore, so the chart stays visible and
            // simply stops asking for more pages.
            if (isEmpty) {
                requireView().findViewById<BabySleepCountHistogramView>(R.id.histogram_sleep_count)?.noMore()
            } else {
                it?.sleep_times?.let { list ->
                    requireView().findViewById<BabySleepCountHistogramView>(R.id.histogram_sleep_count)?.addSleepDataList(list.toMutableList())
                }
            }
        })
        // Only more() does anything here; bar clicks are ignored. The call passes true, while the
        // initial and refresh requests pass false.
        requireView().findViewById<BabySleepCountHistogramView>(R.id.histogram_sleep_count)?.setHistogramLoadMoreListener(object : BabyHistogramPieceListener {
            override fun more() {
                mVm.getSleepCount(true, this@BabySleepStatisticsFragment)
            }

            override fun click(data: BabyHistogramAbstract?) {
            }
        })
        // The observer is registered above before this first request, so the first result reaches
        // it.
        mVm.getSleepCount(false, this)
    }

    private fun initSleepDurationHistogram() {
        mVm.sleepDurationStats.observe(this, Observer {
            // Uses the same emptiness rule as the count chart, applied to sleep_duration.
            val isEmpty: Boolean = if (null == it || it.sleep_duration == null || ListUtil.isEmpty(it.sleep_duration)) {
                true
            } else {
                false
            }
            if (mVm.sleepDurationCurrentPage == 1) {
                checkSleepDurationHistogramView(isEmpty, requireView().findViewById(R.id.histogram_sleep),
                        requireView().findViewById(R.id.tv_sleep_duration_empty),
                        requireView().findViewById(R.id.iv_sleep_duration_empty))
            }
            if (isEmpty) {
                requireView().findViewById<SleepHistogramView>(R.id.histogram_sleep)?.noMore()
            } else {
                it?.sleep_duration?.let { list ->
                    requireView().findViewById<SleepHistogramView>(R.id.histogram_sleep)?.addSleepDataList(list.toMutableList())
                }
            }
        })
        requireView().findViewById<SleepHistogramView>(R.id.histogram_sleep)?.setBackground(6)
        // Works like the count chart's callback, but through the common-library listener types.
        requireView().findViewById<SleepHistogramView>(R.id.histogram_sleep)?.setHistogramLoadMoreListener(object : HistogramPieceListener {
            override fun more() {
                mVm.getSleepDuration(true, this@BabySleepStatisticsFragment)
            }

            override fun click(data: ISleepBarData?) {
            }
        })
        mVm.getSleepDuration(false, this)
    }

    override fun createEvent(): LifecycleObserver {
        // Ignores the Boolean payload. Any message under this key reloads both charts.
        return EventBusManager(activity).register("BABY_sleep_duration_histogram_refresh", object : EventListener<Boolean?> { override fun event(eventBean: Boolean?) {
            refreshSleepTimes()
            refreshSleepDuration()
        } })
    }

    private fun refreshSleepTimes() {
        // The chart is reset and the page counter is set back to 1 before the request, so the
        // reply is handled as a first page. That reply decides again between the chart and the
        // empty state instead of being appended to old bars.
        requireView().findViewById<BabySleepCountHistogramView>(R.id.histogram_sleep_count)?.reset()
        mVm.sleepCountCurrentPage = 1
        mVm.getSleepCount(false, this)
    }

    private fun refreshSleepDuration() {
        requireView().findViewById<SleepHistogramView>(R.id.histogram_sleep)?.reset()
        mVm.sleepDurationCurrentPage = 1
        mVm.getSleepDuration(false, this)
    }

    /**
     * Shows the chart or its empty-state pair, never both.
     */
    private fun checkSleepCountHistogram(isEmpty: Boolean, babyHistogramView: BabyHistogramView
                                         , tvEmpty: TextView, ivEmpty: ImageView
    ) {
        if (isEmpty) {
            babyHistogramView.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
            ivEmpty.visibility = View.VISIBLE
        } else {
            babyHistogramView.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
            ivEmpty.visibility = View.GONE
        }
    }

    /**
     * Follows the same visibility rule as checkSleepCountHistogram, but for the duration chart's
     * view type.
     */
    private fun checkSleepDurationHistogramView(isEmpty: Boolean, babyHistogramView: SleepHistogramView
                                                , tvEmpty: TextView, ivEmpty: ImageView
    ) {
        if (isEmpty) {
            babyHistogramView.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
            ivEmpty.visibility = View.VISIBLE
        } else {
            babyHistogramView.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
            ivEmpty.visibility = View.GONE
        }
    }
}
