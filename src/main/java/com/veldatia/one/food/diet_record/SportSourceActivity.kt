/*
 * This screen shows whether a watch is bound and lets the user toggle data sync. initData first
 * subscribes to the view model's bind and sync events, then wires the toggle to updateSync. Only
 * after that does it request the bind status, so the result always lands in a registered observer.
 */
package com.veldatia.one.food.diet_record

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.food.diet_record.helper.SportSourceVM
import com.belnofen.common_library.base.BaseVMActivity
import kotlinx.android.synthetic.main.act_sport_source.*

@Route(path = "/record/sport_source")
class SportSourceActivity : BaseVMActivity<SportSourceVM>() {
    override fun getLayoutRes(): Int = R.layout.act_sport_source

    override fun providerVM(): Class<SportSourceVM> = SportSourceVM::class.java

    override fun initData(savedInstanceState: Bundle?) {
        // A null value is ignored through return@Observer, so the screen keeps its current state.
        mVm.oppoWatchBindEvent.observe(this, Observer { checkWatchBindStatus(it ?: return@Observer) })
        mVm.oppoWatchDataSynEvent.observe(this, Observer { tb_bind.isChecked = it ?: return@Observer })
        tb_bind.setOnCheckedChangeListener { _, isChecked ->
            mVm.updateSync(isChecked)
        }
        mVm.getBindWatchStatus()
    }

    // When bound, the screen shows the bind tips and the toggle; otherwise it shows the unbind
    // text and hides the toggle.
    private fun checkWatchBindStatus(status: Boolean) {
        if (status) {
            tv_tips.text = resources.getString(R.string.oppo_watch_bind_tips)
            tv_unbind.visibility = View.GONE
            tb_bind.visibility = View.VISIBLE
        } else {
            tv_tips.text = resources.getString(R.string.oppo_watch_unbind_tips)
            tv_unbind.visibility = View.VISIBLE
            tb_bind.visibility = View.GONE
        }
    }
}
