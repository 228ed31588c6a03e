/*
 * Records the user's special life stage during onboarding as one of four fixed strings, chosen by
 * tapping a button. Each button handler calls click, which stores the string on user, passes 20f
 * to setProcess and hands the buttons to clickFirstButton. Pressing back resets the stored stage
 * to "none".
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class SpecialStageFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int = R.layout.frag_special_stage_v785

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchAnimation(requireView().findViewById(R.id.ll_special_stage))
        mVm.setPageFrom("SpecialStagePage")
        // Each handler lists the tapped button first and then the other three, so clickFirstButton
        // always gets all four buttons with the chosen one at the front. The views are looked up
        // again on every tap rather than cached.
        requireView().findViewById<TextView>(R.id.button_preparation_period).setOnAvoidMultipleClickListener { click("attempt_pregnancy", requireView().findViewById(R.id.button_preparation_period),requireView().findViewById(R.id.button_pregnancy),requireView().findViewById(R.id.button_lactation_period),requireView().findViewById(R.id.button_default)) }
        requireView().findViewById<TextView>(R.id.button_pregnancy).setOnAvoidMultipleClickListener { click("pregnancy", requireView().findViewById(R.id.button_pregnancy),requireView().findViewById(R.id.button_preparation_period),requireView().findViewById(R.id.button_lactation_period),requireView().findViewById(R.id.button_default)) }
        requireView().findViewById<TextView>(R.id.button_lactation_period).setOnAvoidMultipleClickListener { click("breastfeeding", requireView().findViewById(R.id.button_lactation_period),requireView().findViewById(R.id.button_preparation_period),requireView().findViewById(R.id.button_pregnancy),requireView().findViewById(R.id.button_default)) }
        requireView().findViewById<TextView>(R.id.button_default).setOnAvoidMultipleClickListener { click("none", requireView().findViewById(R.id.button_default),requireView().findViewById(R.id.button_preparation_period),requireView().findViewById(R.id.button_pregnancy),requireView().findViewById(R.id.button_lactation_period)) }
    }

    /**
     * When user is null the stage is not stored, but the progress call and the button update still
     * run.
     */
    private fun click(stage: String, vararg button: TextView) {
        user?.specialStage = stage
        setProcess(20f)
        clickFirstButton(*button)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SpecialStageFragment_v785()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the base back handling, so leaving this page by back stores the same value as
        // the default button.
        user?.specialStage = "none"
    }
}
