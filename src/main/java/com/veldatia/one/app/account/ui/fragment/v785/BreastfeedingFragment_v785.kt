/*
 * Records which of four options the user picks on the breastfeeding page and clears that choice
 * when the user goes back. Each button's click listener sets the process value, stores a code from
 * "1" to "4" in user's breastfeeding, then calls clickFirstButton with the four buttons.
 * onViewCreated calls the base class first, and every view lookup goes through requireView().
 * Calling nextStep is left to the base class or to clickFirstButton, because this file never calls
 * it.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class BreastfeedingFragment_v785 : BaseUserInitFragment_v785() {
    override fun getLayoutRes(): Int {
        return R.layout.frag_breastfeeding_v785
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The animation start and the page tag run once each time the view is created, before any
        // click listener is attached.
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_special_stage))
        mVm.setPageFrom("BreastfeedingPage")
        // 每次点击，按钮重置，然后将被选中的按钮改变为选中颜色
        requireView().findViewById<TextView>(R.id.button_first).setOnAvoidMultipleClickListener {
            // All four buttons pass the same 15f, so this value does not depend on which option is
            // chosen.
            setProcess(15f)
            user?.breastfeeding = "1"
            // The tapped TextView is always the first argument, and the other three follow in
            // their numbered order. For example, tapping button_third passes third, first, second,
            // fourth.
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_second),
                requireView().findViewById<TextView>(R.id.button_third),
                requireView().findViewById<TextView>(R.id.button_fourth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_second).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.breastfeeding = "2"
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_second),
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_third),
                requireView().findViewById<TextView>(R.id.button_fourth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_third).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.breastfeeding = "3"
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_third),
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_second),
                requireView().findViewById<TextView>(R.id.button_fourth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_fourth).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.breastfeeding = "4"
            clickFirstButton(
                requireView().findViewById<TextView>(R.id.button_fourth),
                requireView().findViewById<TextView>(R.id.button_first),
                requireView().findViewById<TextView>(R.id.button_second),
                requireView().findViewById<TextView>(R.id.button_third),
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after the base back handling and resets the stored code to an empty string. If
        // user is null, the safe call skips the reset.
        user?.breastfeeding = ""
    }

    companion object {
        @JvmStatic
        fun newInstance(): BreastfeedingFragment_v785 {
            return BreastfeedingFragment_v785()
        }
    }
}
