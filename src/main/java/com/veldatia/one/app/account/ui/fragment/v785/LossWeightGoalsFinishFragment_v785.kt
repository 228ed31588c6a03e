/*
 * Shows the closing page of the loss-weight goals flow and drives shared flags on mVm. Opening the
 * page turns topProcessEvent off, turns nextAnimation on and records the page name. The next
 * button marks healthGoalsProcessFinish, turns nextAnimation off and calls nextStep().
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class LossWeightGoalsFinishFragment_v785 : BaseUserInitFragment_v785() {
    override fun getLayoutRes(): Int = R.layout.frag_loss_weight_goals_finish_v785


    override fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // topProcessEvent stays false while this page is shown, and onBackPressed sets it back to
        // true.
        mVm.topProcessEvent.value = false
        mVm.nextAnimation = true
        mVm.setPageFrom("LossWeightGoalsFinishPage")
        val btnNext = requireView().findViewById<TextView>(R.id.btn_next)
        btnNext.setOnAvoidMultipleClickListener {
            mVm.healthGoalsProcessFinish.value = true
            mVm.nextAnimation = false
            nextStep()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        mVm.topProcessEvent.value = true
    }

    companion object {
        @JvmStatic
        fun newInstance(): LossWeightGoalsFinishFragment_v785 {
            return LossWeightGoalsFinishFragment_v785()
        }
    }
}
