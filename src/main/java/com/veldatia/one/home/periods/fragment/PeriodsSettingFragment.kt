/*
 * Shows the periods settings screen, binds row clicks through ButterKnife and opens
 * PeriodsCycleDialog from the period length row. loadData runs on resume when the fragment is
 * visible, and on unhide when it is resumed.
 */
package com.veldatia.one.home.periods.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.OnClick
import com.veldatia.one.R
import com.veldatia.one.home.periods.widget.PeriodsCycleDialog
import com.veldatia.core.app.BaseFragment

class PeriodsSettingFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_periods_setting, container, false)
        // Binding after inflation attaches onClick to both listed rows inside rootView.
        ButterKnife.bind(this, rootView)
        return rootView
    }

    @OnClick(R.id.rl_period_length,R.id.rl_periods_length)
    fun onClick(v: View) {
        if (isDetached) return
        when (v.id) {
            R.id.rl_period_length -> {
                // Shown on the activity's fragment manager under a fixed tag, rather than on this
                // fragment's child manager.
                PeriodsCycleDialog.newInstance().show(activity.supportFragmentManager, "PeriodsCycleDialog")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            loadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isVisible && isResumed) {
            loadData()
        }
    }

    private fun loadData() {

    }

}
