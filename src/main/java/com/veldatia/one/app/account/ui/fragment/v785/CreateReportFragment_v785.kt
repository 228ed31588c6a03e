/*
 * Shows a loading bar while the report is created and calls nextStep when its animation finishes.
 * initData clears hasBackPressed, hides the top progress and tags the page. It then starts the
 * fcr_hlpv animation and registers the finish callback.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.v785.view.HorizontalLoadingProgressView
import com.veldatia.one.app.account.util.requireView

class CreateReportFragment_v785() : BaseUserInitFragment_v785() {
    override fun initData(savedInstanceState: Bundle?) {
        mVm.hasBackPressed = false
        mVm.topProcessEvent.value = false
        mVm.setPageFrom("CreateReportPage")

        requireView().findViewById<HorizontalLoadingProgressView>(R.id.fcr_hlpv).setProgressWithAnim()
        requireView().findViewById<HorizontalLoadingProgressView>(R.id.fcr_hlpv).animFinishCallback = {
            nextStep()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Unlike the plan page, going back here turns on only topProcessEvent. This file never
        // touches visibleMenu or skipPage.
        mVm.topProcessEvent.value = true
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_create_report_v785
    }

    companion object {
        @JvmStatic
        fun newInstance(): CreateReportFragment_v785 {
            return CreateReportFragment_v785()
        }
    }
}
