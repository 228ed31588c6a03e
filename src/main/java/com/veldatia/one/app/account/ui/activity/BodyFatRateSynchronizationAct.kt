/*
 * Shows the body fat scale data synchronization screen: a vertical list of string rows bound by
 * BodyFatRateDataSynchronizationVB, a commit row and a checkbox. initView sets up the RecyclerView
 * and its MultiTypeAdapter, and loadData fills the shared dataItems list that the adapter wraps.
 * The checkbox is toggled by taps on its surrounding frame.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.BodyFatDataSynchronizationVM
import com.veldatia.one.app.account.ui.viewbinder.BodyFatRateDataSynchronizationVB
import com.belnofen.common_library.base.BaseCommonActivity
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 体脂称数据同步
 */
class BodyFatRateSynchronizationAct : BaseCommonActivity<BodyFatDataSynchronizationVM>() {
    /**
     * Hands BaseCommonActivity the view model class; nothing in this activity reads the view model
     * itself.
     */
    override fun providerVM(): Class<BodyFatDataSynchronizationVM> {
        return BodyFatDataSynchronizationVM::class.java
    }

    /**
     * The adapter wraps this same list, so rows appear by adding here and then notifying the
     * adapter.
     */
    private val dataItems = Items()
    private val dataAdapter = MultiTypeAdapter(dataItems)
    private val dataVB = BodyFatRateDataSynchronizationVB()

    override fun getLayoutRes(): Int {
        return R.layout.act_weight_data_syn
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun initView() {
        // Marks the commit row as selected so it is drawn in its selected state from the start.
        findViewById<LinearLayout>(R.id.ll_commit).isSelected = true
        findViewById<RecyclerView>(R.id.rv_data)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_data)?.layoutManager =
                LinearLayoutManager(
                        this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_data)?.adapter = dataAdapter
        // Every String item in dataItems is bound by dataVB; no other item type is registered
        // here.
        dataAdapter.register(String::class.java, dataVB)
        findViewById<FrameLayout>(R.id.fl_check).setOnAvoidMultipleClickListener {
            // Flips the checkbox's current state, so each accepted tap on the frame toggles it
            // once.
            findViewById<CheckBox>(R.id.check_box).isChecked =
                    findViewById<CheckBox>(R.id.check_box).isChecked.not()
        }
    }

    override fun loadData() {
        // Adds sixteen identical "d" entries, giving sixteen rows; a single notifyDataSetChanged
        // after all adds refreshes the list once.
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataItems.add("d")
        dataAdapter.notifyDataSetChanged()
    }

}
