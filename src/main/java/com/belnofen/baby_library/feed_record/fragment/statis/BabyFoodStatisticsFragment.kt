/*
 * Shows a baby's complementary-food histogram page by page, with an empty-state image and text
 * when there is no data. The view model's foodStats LiveData drives the view: each result either
 * appends bars to the histogram or marks it as having no more data. The histogram's load-more
 * callback and an event-bus refresh both call requestData on the view model. A refresh first
 * resets the histogram and sets currentPage back to 1, so the next result is handled as a first
 * page.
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
import com.belnofen.baby_library.vm.FoodSupplementStatisticsVM
import com.belnofen.baby_library.widget.histogram.BabyHistogramPieceListener
import com.belnofen.baby_library.widget.histogram.BabyHistogramView
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.fragment_baby_food_statistics.*

class BabyFoodStatisticsFragment : BaseVMFragment<FoodSupplementStatisticsVM>() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_baby_food_statistics
    }

    override fun providerVM(): Class<FoodSupplementStatisticsVM> {
       return FoodSupplementStatisticsVM::class.java
    }

    private val babyId by lazy {
        arguments?.getString("babyId") ?: ""
    }

    private val babyToken by lazy {
        arguments?.getString("babyToken") ?: ""
    }

    override fun initData(savedInstanceState: Bundle?) {
      //饮食
        initFoodHistogram()
    }

    /**
     *  辅食
     */
    private fun initFoodHistogram() {
        mVm.foodStats.observe(this, Observer {
            // A page counts as empty when its list is null or has no items.
            val empty = it?.complementary_food_times == null || ListUtil.isEmpty(it.complementary_food_times)
            // Only the first page decides between the histogram and the empty state, so an empty
            // later page keeps the bars already shown.
            if (mVm.currentPage == 1) {
                checkEmptyHistogram(empty, histogram_food, tv_food_empty, iv_food_empty)
            }

            // An empty page calls noMore to end paging instead of adding bars.
            if (empty) {
                histogram_food?.noMore()
            } else {
                it?.complementary_food_times?.let {
                    val list = it.toMutableList()
                    histogram_food?.addSleepDataList(list)
                }
            }
        })
        histogram_food?.setHistogramLoadMoreListener(object : BabyHistogramPieceListener {
            override fun more() {
                // Paging requests pass true; the initial load and the refresh pass false.
                mVm.requestData(true, this@BabyFoodStatisticsFragment)
            }

            override fun click(data: BabyHistogramAbstract?) {
            }
        })
        // Runs after the observer and listener are attached, so the first result is handled.
        mVm.requestData(false, this)
    }

    // Shows either the histogram or the empty text and image, never both at once.
    private fun checkEmptyHistogram(empty: Boolean, babyHistogramView: BabyHistogramView, emptyText: TextView, emptyImage: ImageView) {
        if (empty) {
            babyHistogramView.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
            emptyImage.visibility = View.VISIBLE
        } else {
            babyHistogramView.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
            emptyImage.visibility = View.GONE
        }
    }

    override fun createEvent(): LifecycleObserver {
        return EventBusManager(activity).register("baby_food_supplement_histogram_refresh", object : EventListener<Boolean> {
            override fun event(eventBean: Boolean) {
                // Resetting the histogram and page before requesting makes the reply count as page
                // 1, so the empty state is checked again.
                histogram_food?.reset()
                mVm.currentPage = 1
                mVm.requestData(false, this@BabyFoodStatisticsFragment)
            }
        })
    }
}
