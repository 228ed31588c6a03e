/*
 * Lets the user pick sleep-data records to sync. The view model publishes the records through
 * sleepDataEvent, which fills the list, while syncCountEvent and coverCountEvent drive the commit
 * bar's label, its colour and the note on covered records. Row taps reach select through dataVB,
 * and the header toggle goes through dataVB.selectAll; both pass the choice to the view model and
 * redraw the whole list. The commit bar hands the sync itself to the view model.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.SleetDataSynchronizationVM
import com.veldatia.one.app.account.ui.viewbinder.SleepDataSynchronizationVB
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.SyncSleepData
import com.belnofen.common_library.utils.ListUtil
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 睡眠数据同步
 */
class SleepDataSynchronizationAct : BaseCommonActivity<SleetDataSynchronizationVM>() {

    /**
     * The adapter reads this list directly, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private val dataItems = Items()
    private val dataAdapter = MultiTypeAdapter(dataItems)
    /**
     * Each row's check change arrives here with its adapter position.
     */
    private val dataVB = SleepDataSynchronizationVB { position, isChecked ->
        select(position, isChecked)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mVm.sleepDataEvent.observe(this, Observer {
            // A null or empty list still clears the rows, but first opens a dialog whose only
            // button closes the activity.
            if (ListUtil.isEmpty(it)) {
                showTipsDialog()
            }
            dataItems.clear()
            if (it != null) {
                dataItems.addAll(it)
            }
            dataAdapter.notifyDataSetChanged()
        })
        // A null count is ignored. A count above zero marks the bar selected, turns the label
        // white and shows the cover note, while zero greys the label and hides the note; for
        // example, count 2 reads 同步选中的2条数据.
        mVm.syncCountEvent.observe(this, Observer { count ->
            if (count == null) {
                return@Observer
            }
            (findViewById<LinearLayout>(R.id.ll_commit)).isSelected = count > 0
            (findViewById<TextView>(R.id.tv_sync_count)).text = "同步选中的${count}条数据"
            if (count == 0) {
                (findViewById<TextView>(R.id.tv_sync_count)).setTextColor(ContextCompat.getColor(this, R.color.common_color_A8ACBC))
                (findViewById<TextView>(R.id.tv_cover_count)).visibility = View.GONE
            } else {
                (findViewById<TextView>(R.id.tv_sync_count)).setTextColor(ContextCompat.getColor(this, R.color.common_white))
                (findViewById<TextView>(R.id.tv_cover_count)).visibility = View.VISIBLE
            }
        })
        mVm.coverCountEvent.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            (findViewById<TextView>(R.id.tv_cover_count)).text = "（覆盖${it}条）"
        })
    }

    private fun showTipsDialog() {
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { _, _ ->
            this@SleepDataSynchronizationAct.finish()
        })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("近30天无任何数据。")
                .setPositiveButton("我知道了", listener)
                .create()
        dialog.show()
        listener.clearOnDetach(dialog)
    }

    override fun providerVM(): Class<SleetDataSynchronizationVM> {
        return SleetDataSynchronizationVM::class.java
    }

    override fun initView() {
        (findViewById<LinearLayout>(R.id.ll_commit)).isSelected = true
        findViewById<RecyclerView>(R.id.rv_data)?.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@SleepDataSynchronizationAct, LinearLayoutManager.VERTICAL, false)
            adapter = dataAdapter
        }
        // dataVB binds each SyncSleepData row and also holds the select-all flag used below.
        dataAdapter.register(SyncSleepData::class.java, dataVB)
        (findViewById<FrameLayout>(R.id.fl_check)).setOnAvoidMultipleClickListener {
            (findViewById<CheckBox>(R.id.check_box)).isChecked = !(findViewById<CheckBox>(R.id.check_box)).isChecked
            dataVB.selectAll()
            mVm.checkAllSelectStatus(dataVB.isSelectAll)
            dataAdapter.notifyDataSetChanged()
        }
        (findViewById<LinearLayout>(R.id.ll_commit)).setOnAvoidMultipleClickListener {
            // The bar stays clickable even when no rows are selected; the view model decides what
            // to sync.
            mVm.syncData(this)
        }
    }

    override fun loadData() {
        mVm.getSyncSleepData(this)
    }

    private fun select(position: Int, isChecked: Boolean) {
        mVm.select(position, isChecked)
        // The count is read straight after mVm.select, so this relies on the view model having
        // already updated syncCountEvent.
        val count = mVm.syncCountEvent.value
        // The header checkbox and dataVB's flag follow the count. With 3 records, a count of 3
        // sets select-all, counts 0 to 2 clear it, and a null count changes neither.
        when {
            count == null -> {

            }
            count == 0 -> {
                (findViewById<CheckBox>(R.id.check_box)).isChecked = false
                dataVB.isSelectAll = false
            }
            count == mVm.sleepDataList.size -> {
                (findViewById<CheckBox>(R.id.check_box)).isChecked = true
                dataVB.isSelectAll = true
            }
            else -> {
                (findViewById<CheckBox>(R.id.check_box)).isChecked = false
                dataVB.isSelectAll = false
            }
        }
        dataAdapter.notifyDataSetChanged()
    }


    override fun getLayoutRes(): Int = R.layout.act_sleep_data_syn
}
