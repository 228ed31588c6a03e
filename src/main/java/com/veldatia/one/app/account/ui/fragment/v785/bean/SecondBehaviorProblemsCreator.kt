/*
 * Builds the second behavior problems fragment and wires its next action so the flow moves on to
 * the third behavior problems step.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.SecondBehaviorProblemsFragment_v785

internal class SecondBehaviorProblemsCreator(val manager: UserInitFragmentManager) : () -> SecondBehaviorProblemsFragment_v785 {

    override fun invoke(): SecondBehaviorProblemsFragment_v785 {
        return SecondBehaviorProblemsFragment_v785.newInstance().apply {
            // The action keeps this creator, which gives it the manager that built the fragment,
            // and it is attached before the fragment is returned.
            setNext(SecondBehaviorProblemsNextAction(this@SecondBehaviorProblemsCreator))
        }
    }
}
