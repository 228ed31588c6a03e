/*
 * Shows a list of walking records for the user to pick and sync, keeping the selection count, the
 * "select all" box and the commit button in step with the view model. initData subscribes to three
 * LiveData events from the view model, and loadData asks it to fetch records, which arrive through
 * walkDataEvent and refill the shared Items list. Row taps go through the view binder callback to
 * select, which forwards to the view model and then reads the updated count to set the check box.
 */
package com.veldatia.one.app.account.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.WalkDataSynchronizationVM
import com.veldatia.one.app.account.ui.viewbinder.WalkDataSynchronizationVB
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.SyncWalkData
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.act_walk_data_syn.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 步行数据同步页面
 */
class WalkDataSynchronizationAct : BaseCommonActivity<WalkDataSynchronizationVM>() {

    /**
     * Backs the adapter; it is cleared and refilled on each walkDataEvent, so the rows shown
     * mirror the latest list emitted.
     */
    private val dataItems: Items = Items()

    private val dataAdapter = MultiTypeAdapter(dataItems)

    /**
     * Row toggles from the binder arrive here with the row position and its new selected state.
     */
    private val dataVB = WalkDataSynchronizationVB { position: Int, select: Boolean ->
        select(position, select)
    }

    override fun getLayoutRes(): Int = R.layout.act_walk_data_syn

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        mVm.walkDataEvent.observe(this, Observer {
            // An empty or null list opens the tip dialog, whose only button closes the page; the
            // list is still cleared and redrawn below.
            if (ListUtil.isEmpty(it)) {
                showTipsDialog()
            }
            dataItems.clear()
            it?.let { dataItems.addAll(it) }
            dataAdapter.notifyDataSetChanged()
        })
        mVm.syncCountEvent.observe(this, Observer {
            it?.let { size ->
                ll_commit.isSelected = size > 0
                tv_sync_count.text = "同步选中的${size}条数据"
                if (size != 0) {
                    tv_sync_count.setTextColor(ContextCompat.getColor(this@WalkDataSynchronizationAct, R.color.common_white))
                    tv_cover_count.visibility = View.VISIBLE
                } else {
                    tv_sync_count.setTextColor(ContextCompat.getColor(this@WalkDataSynchronizationAct, R.color.common_color_A8ACBC))
                    tv_cover_count.visibility = View.GONE
                }
            }
        })
        mVm.coverCountEvent.observe(this, Observer {
            it?.let { count ->
                tv_cover_count.text = "（覆盖${count}条）"
            }
        })
    }

    private fun showTipsDialog() {
        val clickListener: DetachableClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { _, _ ->
            finish()
        })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("近30天无任何数据。")
                .setPositiveButton("我知道了", clickListener)
                .create()
        dialog.show()
        clickListener.clearOnDetach(dialog)
    }

    override fun providerVM(): Class<WalkDataSynchronizationVM> = WalkDataSynchronizationVM::class.java

    override fun initView() {
        // Starts selected before any count arrives; the first syncCountEvent value overrides it.
        ll_commit.isSelected = true
        rv_data?.isNestedScrollingEnabled = false
        rv_data?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_data?.adapter = dataAdapter
        dataAdapter.register(SyncWalkData::class.java, dataVB)
        // Toggles the box first, then lets the binder flip its own select-all state and passes
        // that state to the view model so the count can follow; the full redraw shows the new row
        // states.
        fl_check.setOnAvoidMultipleClickListener {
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
        mVm.getSyncWalkData(this)
    }

    private fun select(position: Int, select: Boolean) {
        mVm.select(position, select)
        // Reads the count the view model has just updated; a null value leaves the box as it was.
        mVm.syncCountEvent.value?.let { size ->
            if (size != 0 && size != mVm.walkDataList.size) {
                check_box.isChecked = false
                dataVB.isSelectAll = false
            } else {
                // nothing selected counts as not all selected, even for an empty list
                check_box.isChecked = size != 0 && size == mVm.walkDataList.size
                dataVB.isSelectAll = size != 0 && size == mVm.walkDataList.size
            }
        }
        dataAdapter.notifyDataSetChanged()
    }

}
