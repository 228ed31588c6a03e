/*
 * Records the answer to a four-button single-choice question on a page built on
 * BaseUserInitFragment_v785. After the view is created, it runs the stage animation and tags the
 * page. It then gives each button a listener that reports progress of 25, stores a code in
 * user.fourth_behavior_problems and passes all four buttons to clickFirstButton with the clicked
 * one first. Unlike the first question's page, it writes neither mVm.topProcessEvent nor
 * mVm.nextAnimation.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class FourthBehaviorProblemsFragment_v785 : BaseUserInitFragment_v785() {
    override fun getLayoutRes(): Int = R.layout.frag_fourth_behavior_v785

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        switchAnimation(requireView().findViewById(R.id.ll_special_stage))

        mVm.setPageFrom("FourthBehaviorProblemsPage")
        // All four listeners follow the same three steps; a fifth option would need its own layout
        // id, a new code and an extra argument in every clickFirstButton call.
        requireView().findViewById<TextView>(R.id.button_first).setOnAvoidMultipleClickListener {
            setProcess(25f)
            // Codes here are the strings "1" through "4", one per button in order, whereas the
            // first question stores integers. If user is null, the answer is skipped.
            user?.fourth_behavior_problems = "1"
            clickFirstButton(
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_fourth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_second).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.fourth_behavior_problems = "2"
            clickFirstButton(
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_fourth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_third).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.fourth_behavior_problems = "3"
            clickFirstButton(
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_fourth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_fourth).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.fourth_behavior_problems = "4"
            // In this call the third button is listed second, before the first; the clicked button
            // is still the first argument.
            clickFirstButton(
                requireView().findViewById(R.id.button_fourth),
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): FourthBehaviorProblemsFragment_v785 {
            return FourthBehaviorProblemsFragment_v785()
        }
    }

}
