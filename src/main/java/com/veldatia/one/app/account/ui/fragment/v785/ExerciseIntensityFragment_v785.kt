/*
 * Asks the user to choose one of four exercise levels, each a button that stores a fixed intensity
 * on the shared user and passes the buttons to clickFirstButton with the tapped one first. On view
 * creation it sets topProcessEvent to true, starts the animated block and records the page name
 * before wiring the buttons. Values fall with button order, so the first button stores 3 and the
 * fourth stores 0. No separate next button is wired here.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

/**
 * Package: com.veldatia.one.app.account.ui.fragment.v785
 * FileName: ExerciseIntensityFragment_v785
 */
class ExerciseIntensityFragment_v785 : BaseUserInitFragment_v785() {

    companion object {

        @JvmStatic
        fun newInstance(): ExerciseIntensityFragment_v785 {
            return ExerciseIntensityFragment_v785()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_exercise_intensity_v785
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.topProcessEvent.value = true
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_special_stage))
        mVm.setPageFrom("ExerciseIntensityPage")
        // Each handler sets progress, writes its intensity, then passes its own view first and the
        // other three after it in their layout order.
        requireView().findViewById<TextView>(R.id.button_first).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.exercise_intensity = 3
            clickFirstButton(
                    requireView().findViewById(R.id.button_first),
                    requireView().findViewById(R.id.button_second),
                    requireView().findViewById(R.id.button_third),
                    requireView().findViewById(R.id.button_fourth)
            )
        }
        // The second button maps to 2, and the argument order again puts the tapped view in front.
        requireView().findViewById<TextView>(R.id.button_second).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.exercise_intensity = 2
            clickFirstButton(
                    requireView().findViewById(R.id.button_second),
                    requireView().findViewById(R.id.button_first),
                    requireView().findViewById(R.id.button_third),
                    requireView().findViewById(R.id.button_fourth)
            )
        }
        // The third button maps to 1.
        requireView().findViewById<TextView>(R.id.button_third).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.exercise_intensity = 1
            clickFirstButton(
                    requireView().findViewById(R.id.button_third),
                    requireView().findViewById(R.id.button_first),
                    requireView().findViewById(R.id.button_second),
                    requireView().findViewById(R.id.button_fourth)
            )
        }
        // The fourth button maps to 0, the lowest value; with a null user the field is left unset,
        // but clickFirstButton still runs.
        requireView().findViewById<TextView>(R.id.button_fourth).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.exercise_intensity = 0
            clickFirstButton(
                    requireView().findViewById(R.id.button_fourth),
                    requireView().findViewById(R.id.button_first),
                    requireView().findViewById(R.id.button_second),
                    requireView().findViewById(R.id.button_third)
            )
        }
    }

}
