/*
 * Shows the periods history layout. loadData runs on resume only if the fragment is visible, and
 * on being shown only if it is already resumed, so the two callbacks do not both load for one
 * appearance.
 */
package com.veldatia.one.home.periods.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.core.app.BaseFragment

class PeriodsHistoryFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_periods_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            loadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The isResumed check leaves loading to onResume when the fragment is shown while paused.
        if (isVisible && isResumed) {
            loadData()
        }
    }

    private fun loadData() {

    }
}
