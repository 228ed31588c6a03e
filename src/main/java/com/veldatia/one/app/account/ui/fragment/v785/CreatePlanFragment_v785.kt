/*
 * Shows a loading bar while the plan is created and moves on once its animation finishes. initData
 * clears hasBackPressed, hides the top progress and the menu, and tags the page. It then starts
 * the fcp_hlpv animation and sets nextStep as its finish callback.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.v785.view.HorizontalLoadingProgressView
import com.veldatia.one.app.account.util.requireView

class CreatePlanFragment_v785 : BaseUserInitFragment_v785() {
    override fun getLayoutRes(): Int {
        return R.layout.frag_create_plan_v785
    }

    override fun initData(savedInstanceState: Bundle?) {
        mVm.hasBackPressed = false
        mVm.topProcessEvent.value = false
        mVm.visibleMenu.value = false
        mVm.setPageFrom("CreatePlanPage")

        requireView().findViewById<HorizontalLoadingProgressView>(R.id.fcp_hlpv).setProgressWithAnim()
        requireView().findViewById<HorizontalLoadingProgressView>(R.id.fcp_hlpv).animFinishCallback = {
            nextStep()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Going back turns on again the top progress and menu that initData hid, and it also
        // empties skipPage.
        mVm.topProcessEvent.value = true
        mVm.visibleMenu.value = true
        mVm.skipPage = ""
    }

    companion object {
        @JvmStatic
        fun newInstance(): CreatePlanFragment_v785 {
            return CreatePlanFragment_v785()
        }
    }
}
