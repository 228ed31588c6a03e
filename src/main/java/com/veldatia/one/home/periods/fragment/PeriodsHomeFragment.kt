/*
 * Hosts the periods home screen backed by a PeriodsVm. The view model is fetched when the view is
 * created and its data is observed. Its loadData is then asked for fresh data whenever the
 * fragment resumes unhidden or is shown while resumed.
 */
package com.veldatia.one.home.periods.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.home.periods.PeriodsVm
import com.veldatia.core.app.BaseFragment
import com.veldatia.period.model.body.Profile

class PeriodsHomeFragment : BaseFragment() {

    private var mModel: PeriodsVm? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_periods_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the same view model instance is returned after view
        // recreation and after a configuration change.
        mModel = ViewModelProviders.of(this).get(PeriodsVm::class.java)
        // Bound to the view's lifecycle, so updates arrive only while it is started.
        mModel?.data?.observe(viewLifecycleOwner, Observer<Profile> {

        })
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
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
        mModel?.loadData()
    }
}
