/*
 * Shows the morning and lunch energy statistics as two pie charts, two trend line charts and a
 * lock overlay, all fed by LiveData in EnergyStatisticsVM. initData registers the fragment on the
 * EventBus, asks the view model to load, and attaches one observer per LiveData that looks views
 * up in the fragment's view and toggles or fills them. Any posted EnergyRecordEvent reaches
 * onEventMainThread and triggers a full reload through the same observers. The observers assume
 * the fragment's view exists whenever they run.
 */
package com.veldatia.tools_library.energy_record.ui.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.tools_library.R
import com.veldatia.tools_library.energy_record.bean.EnergyStatisticsVM
import com.veldatia.tools_library.energy_record.entity.EnergyPieData
import com.veldatia.tools_library.energy_record.ui.widget.EnergyLineChart
import com.github.mikephil.charting.charts.PieChart
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.model.energy.EnergyChartModel
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

class EnergyStatisticsFragment : BaseVMFragment<EnergyStatisticsVM>() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_energy_statistics
    }

    override fun providerVM(): Class<EnergyStatisticsVM> {
        return EnergyStatisticsVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without this registration onEventMainThread is never called; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Loading before the observers are attached loses nothing, because LiveData hands its
        // latest value to an observer once that observer becomes active.
        mVm.getData()
        mVm.morning.observe(this, Observer<List<EnergyPieData>> {
            // A list that ListUtil reports as empty hides the morning pie and shows its no-data
            // text; otherwise the two swap and the pie is rebuilt from the list.
            if (ListUtil.isEmpty(it)) {
                view!!.findViewById<PieChart>(R.id.pie_chart_morning)?.setVisible(false)
                view!!.findViewById<TextView>(R.id.tv_morning_no_data)?.setVisible(true)
            } else {
                view!!.findViewById<PieChart>(R.id.pie_chart_morning)?.setVisible(true)
                view!!.findViewById<TextView>(R.id.tv_morning_no_data)?.setVisible(false)
                // The elvis fallback hands initPieChart an empty list if the value is null.
                mVm.initPieChart(activity, view!!.findViewById(R.id.pie_chart_morning), it ?: arrayListOf())
            }
        })
        mVm.lunch.observe(this, Observer<List<EnergyPieData>> {
            if (ListUtil.isEmpty(it)) {
                view!!.findViewById<PieChart>(R.id.pie_chart_lunch)?.setVisible(false)
                view!!.findViewById<TextView>(R.id.tv_lunch_no_data)?.setVisible(true)
            } else {
                view!!.findViewById<PieChart>(R.id.pie_chart_lunch)?.setVisible(true)
                view!!.findViewById<TextView>(R.id.tv_lunch_no_data)?.setVisible(false)
                mVm.initPieChart(activity, view!!.findViewById(R.id.pie_chart_lunch), it ?: arrayListOf())
            }
        })
        // A null lock value is skipped, so visibility stays as it was; true shows the lock frame
        // and background image and hides ll_pop_data, and false does the reverse.
        mVm.lock.observe(this, Observer<Boolean> {
            it?.let {
                view!!.findViewById<FrameLayout>(R.id.fl_lock)?.visibility = if (it) View.VISIBLE else View.GONE
                view!!.findViewById<ImageView>(R.id.img_bg_poop_dummy)?.visibility = if (it) View.VISIBLE else View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_pop_data)?.visibility = if (it) View.GONE else View.VISIBLE
            }
        })
        mVm.morningChartLiveData.observe(this, Observer<List<EnergyChartModel>> { trend ->
            // The chart gets a reversed copy of the list, and the chart also lays out
            // in reverse.
            val list = trend?.toMutableList()
            // toMutableList makes a new list, so reversing it leaves the list held by the LiveData
            // in its original order.
            list?.reverse()
            view!!.findViewById<EnergyLineChart>(R.id.energy_morning_chart)?.setData(list ?: arrayListOf())
        })

        mVm.lunchChartLiveData.observe(this, Observer<List<EnergyChartModel>> { trend ->
            val list = trend?.toMutableList()
            list?.reverse()
            view!!.findViewById<EnergyLineChart>(R.id.energy_lunch_chart)?.setData(list ?: arrayListOf())
        })

    }

    /**
     * The event's contents are not read: any EnergyRecordEvent, even null, reloads both meals'
     * data.
     */
    fun onEventMainThread(event: EnergyRecordEvent?) {
        mVm.getData()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering further events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
