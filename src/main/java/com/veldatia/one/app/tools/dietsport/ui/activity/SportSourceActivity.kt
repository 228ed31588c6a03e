/*
 * Shows whether a watch is bound and lets the user turn data sync on or off. initData first
 * subscribes to two view-model events and then asks for the bind status. The bind event switches
 * between two layouts: the bound tip with the sync toggle, or the unbound tip with tv_unbind and
 * no toggle. The sync event sets the toggle's checked state, and user changes to the toggle go to
 * updateSync.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.helper.SportSourceVM
import com.belnofen.common_library.base.BaseVMActivity
import kotlinx.android.synthetic.main.act_sport_source.*

@Route(path = "/record/sport_source")
class SportSourceActivity : BaseVMActivity<SportSourceVM>() {

    override fun initData(savedInstanceState: Bundle?) {
        mVm.oppoWatchBindEvent.observe(this, Observer {
            it?.let { checkWatchBindStatus(it) }
        })
        mVm.oppoWatchDataSynEvent.observe(this, Observer {
            it?.let {
                // Setting isChecked here also fires the change listener below whenever the state
                // changes, so a pushed sync value is passed on to updateSync as well.
                tb_bind.isChecked = it
            }

        })
        tb_bind.setOnCheckedChangeListener { buttonView, isChecked ->
            mVm.updateSync(isChecked)
        }
        // Requested only after both observers and the toggle listener are in place.
        mVm.getBindWatchStatus()
    }

    private fun checkWatchBindStatus(isBind: Boolean) {
        if (isBind) {
            tv_tips.text = resources.getString(R.string.oppo_watch_bind_tips)
            tv_unbind.visibility = View.GONE
            tb_bind.visibility = View.VISIBLE
        } else {
            tv_tips.text = resources.getString(R.string.oppo_watch_unbind_tips)
            tv_unbind.visibility = View.VISIBLE
            tb_bind.visibility = View.GONE
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_sport_source
    }

    override fun providerVM(): Class<SportSourceVM> {
        return SportSourceVM::class.java
    }

}
