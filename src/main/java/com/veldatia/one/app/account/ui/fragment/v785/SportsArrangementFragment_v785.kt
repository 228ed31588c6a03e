/*
 * Asks whether the user exercises and stores the answer on user.pregnancy_exercise as "1", "2" or
 * "0" for the yes, no and default buttons. Every handler passes 15f to setProcess before storing
 * the answer, then calls clickFirstButton with the tapped button first. The page sets
 * mVm.nextAnimation to true when its view is created and back to false when back is pressed.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class SportsArrangementFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int = R.layout.frag_sports_arrangement_v785

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchAnimation(requireView().findViewById(R.id.ll_special_stage))
        // Stays true until onBackPressed clears it, because a forward tap does not change it.
        mVm.nextAnimation = true
        mVm.setPageFrom("SportsArrangementPage")
        requireView().findViewById<TextView>(R.id.button_yes).setOnAvoidMultipleClickListener {
            setProcess(15f)
            // A null user skips only this assignment, and the progress and button calls still run.
            user?.pregnancy_exercise = "1"
            clickFirstButton(
                requireView().findViewById(R.id.button_yes),
                requireView().findViewById(R.id.button_no),
                requireView().findViewById(R.id.button_default)
            )
        }
        requireView().findViewById<TextView>(R.id.button_no).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.pregnancy_exercise = "2"
            clickFirstButton(
                requireView().findViewById(R.id.button_no),
                requireView().findViewById(R.id.button_yes),
                requireView().findViewById(R.id.button_default)
            )
        }
        requireView().findViewById<TextView>(R.id.button_default).setOnAvoidMultipleClickListener {
            setProcess(15f)
            user?.pregnancy_exercise = "0"
            clickFirstButton(
                requireView().findViewById(R.id.button_default),
                requireView().findViewById(R.id.button_yes),
                requireView().findViewById(R.id.button_no)
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SportsArrangementFragment_v785()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Cleared after the base back handling, while the stored pregnancy_exercise answer is left
        // as it was.
        mVm.nextAnimation = false
    }
}
