/*
 * Stores the user's answer to a three-choice question as "1", "2" or "3" in
 * user.third_behavior_problems. Each button handler passes 25f to setProcess, writes its value,
 * then gives clickFirstButton the tapped button followed by the other two. The page tags itself
 * with setPageFrom and has no back override, so a stored answer stays on user after the user
 * leaves this page.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class ThirdBehaviorProblemsFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int = R.layout.frag_third_behavior_v785

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This page's layout must define a view with the ll_special_stage id for this lookup to
        // find it.
        switchAnimation(requireView().findViewById(R.id.ll_special_stage))
        mVm.setPageFrom("ThirdBehaviorProblemsPage")
        requireView().findViewById<TextView>(R.id.button_first).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.third_behavior_problems = "1"
            // The chosen button goes first, and the remaining two follow in the fixed order first,
            // second, third with the chosen one left out.
            clickFirstButton(
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_third)
            )
        }
        requireView().findViewById<TextView>(R.id.button_second).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.third_behavior_problems = "2"
            clickFirstButton(
                requireView().findViewById(R.id.button_second),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_third)
            )
        }
        requireView().findViewById<TextView>(R.id.button_third).setOnAvoidMultipleClickListener {
            setProcess(25f)
            user?.third_behavior_problems = "3"
            clickFirstButton(
                requireView().findViewById(R.id.button_third),
                requireView().findViewById(R.id.button_first),
                requireView().findViewById(R.id.button_second)
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ThirdBehaviorProblemsFragment_v785()
    }
}
