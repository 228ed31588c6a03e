/*
 * Builds the third behavior problems fragment and wires its next action so the flow continues to
 * the fourth behavior problems step.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.ThirdBehaviorProblemsFragment_v785

internal class ThirdBehaviorProblemsCreator(val manager: UserInitFragmentManager) : () -> ThirdBehaviorProblemsFragment_v785 {

    override fun invoke(): ThirdBehaviorProblemsFragment_v785 {
        return ThirdBehaviorProblemsFragment_v785.newInstance().apply {
            // The action keeps this creator so it reaches the same manager, and it is set before
            // the fragment is returned.
            setNext(ThirdBehaviorProblemsNextAction(this@ThirdBehaviorProblemsCreator))
        }
    }
}
