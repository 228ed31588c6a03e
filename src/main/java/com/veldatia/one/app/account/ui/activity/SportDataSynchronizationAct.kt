/*
 * Shows a checkable list of other sport data records and lets the user sync the selected ones.
 * Three view-model LiveData streams drive the screen. The record list refills the shared adapter
 * items, the sync count styles the commit bar, and the cover count fills a bracketed label. A row
 * tap goes from the view binder callback into select, which updates the view model and then syncs
 * the select-all checkbox with the new count. The select-all area flips the checkbox and the
 * binder together. loadData starts the fetch, and the commit bar starts the sync.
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
import com.veldatia.one.app.account.helper.SportDataSynchronizationVM
import com.veldatia.one.app.account.ui.viewbinder.SportDataSynchronizationVB
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.OtherSportData
import com.belnofen.common_library.utils.ListUtil
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SportDataSynchronizationAct : BaseCommonActivity<SportDataSynchronizationVM>() {

    /**
     * Backing list shared with dataAdapter. It is changed in place, so every change needs a
     * notifyDataSetChanged afterwards.
     */
    private val dataItems: Items = Items()

    private val dataAdapter: MultiTypeAdapter = MultiTypeAdapter(dataItems)

    /**
     * Forwards each row's position and new checked state to select.
     */
    private val dataVB: SportDataSynchronizationVB = SportDataSynchronizationVB { position, isCheck ->
        select(position, isCheck)
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_sport_data_syn
    }

    override fun providerVM(): Class<SportDataSynchronizationVM> {
        return SportDataSynchronizationVM::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A null or empty list opens a dialog that closes the screen. The items are still cleared
        // below, so old rows disappear either way.
        mVm.otherSportDataEvent.observe(this,
                Observer { data ->
                    if (ListUtil.isEmpty(data)) {
                        showTipsDialog()
                    }
                    dataItems.clear()
                    data?.let { dataItems.addAll(it) }
                    dataAdapter.notifyDataSetChanged()
                })

        mVm.syncCountEvent.observe(this, Observer { count ->
            count?.let {
                // Example: a count of 3 selects the bar, makes the label white and shows the cover
                // label. A count of 0 deselects the bar, makes the label grey and hides the cover
                // label.
                findViewById<LinearLayout>(R.id.ll_commit).setSelected(it > 0)
                findViewById<TextView>(R.id.tv_sync_count).text = "同步选中的${it}条数据"
                if (it != 0) {
                    findViewById<TextView>(R.id.tv_sync_count).setTextColor(ContextCompat.getColor(this@SportDataSynchronizationAct, R.color.common_white))
                    findViewById<TextView>(R.id.tv_cover_count).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_sync_count).setTextColor(ContextCompat.getColor(this@SportDataSynchronizationAct, R.color.common_color_A8ACBC))
                    findViewById<TextView>(R.id.tv_cover_count).visibility = View.GONE
                }
            }
        })


        // Only sets the text. Whether the label is visible depends on syncCountEvent.
        mVm.coverCountEvent.observe(this, Observer { count ->
            count?.let {
                findViewById<TextView>(R.id.tv_cover_count).text = "（覆盖${it}条）"
            }
        })
    }

    private fun showTipsDialog() {
        // The dialog's only button finishes the activity.
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            finish()
        })
        val alertDialog = AlertDialog.Builder(activity)
                .setMessage("近30天无任何数据。")
                .setPositiveButton("我知道了", listener)
                .create()

        alertDialog.show()
        listener.clearOnDetach(alertDialog)
    }

    override fun initView() {
        // The bar starts out selected before any count has arrived.
        findViewById<LinearLayout>(R.id.ll_commit).isSelected = true
        findViewById<RecyclerView>(R.id.rv_data)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_data)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_data)?.adapter = dataAdapter
        dataAdapter.register(OtherSportData::class.java, dataVB)

        findViewById<FrameLayout>(R.id.fl_check).setOnAvoidMultipleClickListener {
            // The checkbox is flipped first, then the binder's selectAll runs. The view model is
            // then given the binder's isSelectAll value, not the checkbox state.
            findViewById<CheckBox>(R.id.check_box).isChecked = !findViewById<CheckBox>(R.id.check_box).isChecked
            dataVB.selectAll()
            mVm.checkAllSelectStatus(dataVB.isSelectAll)
            dataAdapter.notifyDataSetChanged()
        }

        findViewById<LinearLayout>(R.id.ll_commit).setOnAvoidMultipleClickListener {
            mVm.syncData(this)
        }
    }

    override fun loadData() {
        mVm.getSyncOtherSportData(this)
    }

    private fun select(position: Int, isCheck: Boolean) {
        mVm.select(position, isCheck)
        // Reads whatever syncCountEvent holds right after mVm.select returns. If the value is
        // null, the checkbox is left untouched.
        mVm.syncCountEvent.value?.let { count ->
            when (count) {
                0 -> {
                    findViewById<CheckBox>(R.id.check_box).isChecked = false
                    dataVB.isSelectAll = false
                }
                mVm.otherSportDataList.size -> {
                    findViewById<CheckBox>(R.id.check_box).isChecked = true
                    dataVB.isSelectAll = true
                }
                else -> {
                    findViewById<CheckBox>(R.id.check_box).isChecked = false
                    dataVB.isSelectAll = false
                }
            }
        }
        // A full refresh so every row picks up the updated isSelectAll.
        dataAdapter.notifyDataSetChanged()
    }
}
