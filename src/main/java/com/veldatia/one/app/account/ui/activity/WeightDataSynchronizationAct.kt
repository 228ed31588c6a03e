/*
 * Shows weight records loaded by the view model and lets the user tick single rows or all rows,
 * then sync the ticked ones. The view model holds the list and selection and publishes the data,
 * the selected count and the overwrite count as observable events. This screen only renders those
 * events. Row toggles go through select, which updates the view model and then sets the select-all
 * box to match the count.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.WeightDataSynchronizationVM
import com.veldatia.one.app.account.ui.viewbinder.WeightDataSynchronizationVB
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.SyncWeightData
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.act_weight_data_syn.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class WeightDataSynchronizationAct : BaseCommonActivity<WeightDataSynchronizationVM>() {
    private val dataItems = Items()
    private val dataAdapter = MultiTypeAdapter(dataItems)
    /**
     * The binder reports each row's check change with its adapter position, and that is forwarded
     * to select.
     */
    private val dataVB = WeightDataSynchronizationVB { position, isChecked ->
        select(position, isChecked)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("weight_title")
        setTitle(title)

        mVm.weightDataEvent.observe(this, Observer {
            // A null or empty result opens a dialog whose only button closes the screen. The list
            // is still cleared below, so no old rows stay visible behind it.
            if (ListUtil.isEmpty(it)) {
                showTipsDialog()
            }
            dataItems.clear()
            it?.let { dataItems.addAll(it) }
            dataAdapter.notifyDataSetChanged()
        })

        mVm.syncCountEvent.observe(this, Observer {
            it?.let {
                // For example, a count of 3 marks the commit area selected, turns the text white
                // and shows the overwrite count. A count of 0 greys the text and hides the
                // overwrite count.
                ll_commit.isSelected = it > 0
                tv_sync_count.text = "同步选中的${it}条数据"
                if (it != 0) {
                    tv_sync_count.setTextColor(ContextCompat.getColor(this, R.color.common_white))
                    tv_cover_count.visibility = View.VISIBLE
                } else {
                    tv_sync_count.setTextColor(ContextCompat.getColor(this, R.color.common_color_A8ACBC))
                    tv_cover_count.visibility = View.GONE
                }
            }
        })

        mVm.coverCountEvent.observe(this, Observer {
            it?.let {
                tv_cover_count.text = "（覆盖${it}条）"

            }
        })
    }

    private fun showTipsDialog() {
        val listener = DetachableClickListener.wrap { _, _ ->
            finish()
        }
        val dialog = AlertDialog.Builder(activity)
            .setMessage("近30天无任何数据。")
            .setPositiveButton("我知道了", listener)
            .create()
        dialog.show()
        listener.clearOnDetach(dialog)
    }

    override fun providerVM(): Class<WeightDataSynchronizationVM> =
        WeightDataSynchronizationVM::class.java

    override fun initView() {
        // The commit area starts selected until the first count arrives and overrides it.
        ll_commit.isSelected = true
        rv_data?.isNestedScrollingEnabled = false
        rv_data?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_data?.adapter = dataAdapter
        dataAdapter.register(SyncWeightData::class.java, dataVB)
        fl_check.setOnAvoidMultipleClickListener {
            // The visible box and the binder's select-all flag are flipped together, and the view
            // model gets the new flag so its selection matches. A full notify then redraws every
            // row's check state.
            check_box.isChecked = !check_box.isChecked
            dataVB.selectAll()
            mVm.checkAllSelectStatus(dataVB.isSelectAll)
            dataAdapter.notifyDataSetChanged()
        }

        ll_commit.setOnAvoidMultipleClickListener {
            mVm.syncData(this)
        }
    }

    override fun loadData() {
        mVm.getSyncWeightData(this)
    }

    override fun getLayoutRes(): Int = R.layout.act_weight_data_syn

    private fun select(position: Int, isSelect: Boolean) {
        mVm.select(position, isSelect)
        // The count is read back from the event's current value right after select, so the box
        // follows whatever the view model stored there.
        val syncCount = mVm.syncCountEvent.value
        syncCount?.let {
            // With 5 records, a count of 5 checks select-all, while 0 or 2 clears it. The first
            // and last branches do the same thing.
            when {
                syncCount == 0 -> {
                    check_box.isChecked = false
                    dataVB.isSelectAll = false
                }
                it == mVm.weightDataList.size -> {
                    check_box.isChecked = true
                    dataVB.isSelectAll = true
                }
                else -> {
                    check_box.isChecked = false
                    dataVB.isSelectAll = false
                }
            }
        }
        dataAdapter.notifyDataSetChanged()
    }
}
