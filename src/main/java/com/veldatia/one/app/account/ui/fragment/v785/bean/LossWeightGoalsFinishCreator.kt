/*
 * Builds the fragment that finishes the loss weight goals step, with a next action that leads on
 * to the first behavior problems step.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.LossWeightGoalsFinishFragment_v785

internal class LossWeightGoalsFinishCreator(val manager: UserInitFragmentManager) : () -> LossWeightGoalsFinishFragment_v785 {

    override fun invoke(): LossWeightGoalsFinishFragment_v785 {
        return LossWeightGoalsFinishFragment_v785.newInstance().apply {
            // The next action is attached before the fragment is returned, so the caller always
            // gets it already wired.
            setNext(LossWeightGoalsFinishNextAction(this@LossWeightGoalsFinishCreator))
        }
    }
}
