/*
 * Shows energy-record statistics by registering with EventBus, asking the view model to load data,
 * and observing its LiveData. The morning and lunch lists each switch between a pie chart and a
 * no-data label. A lock flag swaps a locked overlay for the data area, and chart lists are
 * reversed before they reach the chart views. Each EnergyRecordEvent triggers a reload, and
 * registration lasts until onDestroy.
 */
package com.belnofen.energy_library.ui.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.energy_library.R
import com.veldatia.tools_library.energy_record.bean.EnergyStatisticsVM
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_energy_statistics.*

/**
 * 精力记录统计页
 */
class EnergyStatisticsFragment : BaseVMFragment<EnergyStatisticsVM>() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_energy_statistics
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // events.
        EventBus.getDefault().register(this)

        // Loading before the observers attach loses nothing, because LiveData hands its latest
        // value to an observer once that observer becomes active.
        mVm.getData()

        mVm.getMorning().observe(this, Observer {
            // A null or empty list hides the chart and shows the label, so the elvis fallback
            // below only satisfies the non-null parameter type.
            if (ListUtil.isEmpty(it)) {
                pie_chart_morning?.setVisible(false)
                tv_morning_no_data?.setVisible(true)
            } else {
                pie_chart_morning?.setVisible(true)
                tv_morning_no_data?.setVisible(false)
                mVm.initPieChart(activity, pie_chart_morning, it ?: arrayListOf())
            }
        })
        mVm.getLunch().observe(this, Observer {
            if (ListUtil.isEmpty(it)) {
                pie_chart_lunch?.setVisible(false)
                tv_lunch_no_data?.setVisible(true)
            } else {
                pie_chart_lunch?.setVisible(true)
                tv_lunch_no_data?.setVisible(false)
                mVm.initPieChart(activity, pie_chart_lunch, it ?: arrayListOf())
            }
        })

        mVm.getLock().observe(this, Observer {
            // A null flag changes nothing; true shows the overlay and background and hides the
            // data, and false does the reverse.
            it?.let {
                fl_lock?.visibility = if (it) View.VISIBLE else View.GONE
                img_bg_poop_dummy?.visibility = if (it) View.VISIBLE else View.GONE
                ll_pop_data?.visibility = if (it) View.GONE else View.VISIBLE
            }
        })

        mVm.getMorningChartLiveData().observe(this, Observer {
            // Reverses the observed list in place, so [a, b, c] reaches setData as [c, b, a].
            it?.reverse()
            energy_morning_chart?.setData(it ?: arrayListOf())
        })

        mVm.getLunchChartLiveData().observe(this, Observer {
            it?.reverse()
            energy_lunch_chart?.setData(it ?: arrayListOf())
        })

    }
    override fun providerVM(): Class<EnergyStatisticsVM> {
        return EnergyStatisticsVM::class.java

    }

    // EventBus calls methods named onEventMainThread on the main thread; the event payload is
    // ignored and a full reload refreshes every observer above.
    fun onEventMainThread(event: EnergyRecordEvent?) {
        mVm.getData()
    }

    override fun onDestroy() {
        // Unregistering before super stops reloads once the fragment is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }

}
