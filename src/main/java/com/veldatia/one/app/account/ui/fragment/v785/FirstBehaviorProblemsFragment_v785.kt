/*
 * Records the answer to a single-choice question with five buttons, on a page built on
 * BaseUserInitFragment_v785. Once the view exists, it flags the shared view model, starts the
 * stage animation and tags the page. After that, each button click reports progress, writes a code
 * into user.first_behavior_problems and passes all five buttons to clickFirstButton. The clicked
 * button is always the first argument and the other four follow, so adding or removing a button
 * means updating every call. The inherited mVm and user are only read after super.onViewCreated
 * has run.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class FirstBehaviorProblemsFragment_v785 : BaseUserInitFragment_v785() {
    override fun getLayoutRes(): Int = R.layout.frag_first_behavior_v785

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These two view-model writes come before switchAnimation, so anything that call reads
        // from mVm already sees topProcessEvent true and nextAnimation false; the fourth-question
        // page does not write either one.
        mVm.topProcessEvent.value = true
        mVm.nextAnimation = false
        switchAnimation(requireView().findViewById(R.id.ll_special_stage))

        // The page tag is set once each time the view is created, before any listener can fire.
        mVm.setPageFrom("FirstBehaviorProblemsPage")
        requireView().findViewById<TextView>(R.id.button_first).setOnAvoidMultipleClickListener {
            // Every button reports the same value of 25, so the chosen answer does not change the
            // progress figure.
            setProcess(25f)
            // This is a safe call: if user is null, the answer is not stored, but setProcess and
            // clickFirstButton still run.
            user?.first_behavior_problems = 1

            clickFirstButton(
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_fourth),
                requireView().findViewById(R.id.button_fifth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_second).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.first_behavior_problems = 2
            clickFirstButton(
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_fourth),
                requireView().findViewById(R.id.button_fifth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_third).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.first_behavior_problems = 3
            clickFirstButton(
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_fourth),
                requireView().findViewById(R.id.button_fifth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_fourth).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.first_behavior_problems = 4
            clickFirstButton(
                requireView().findViewById(R.id.button_fourth),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_fifth),
            )
        }
        requireView().findViewById<TextView>(R.id.button_fifth).setOnAvoidMultipleClickListener {
            setProcess(25f)
            // The fifth button stores 0 rather than 5, so the stored codes are 1 to 4 for the
            // first four buttons and 0 for the fifth.
            user?.first_behavior_problems = 0
            // Here the fourth button is listed second, ahead of the first; across all five calls,
            // only the first position is tied to the clicked button.
            clickFirstButton(
                requireView().findViewById(R.id.button_fifth),
                requireView().findViewById(R.id.button_fourth),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_third),
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): FirstBehaviorProblemsFragment_v785 {
            return FirstBehaviorProblemsFragment_v785()
        }
    }

}
