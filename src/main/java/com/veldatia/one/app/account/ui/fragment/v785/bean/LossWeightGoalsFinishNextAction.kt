/*
 * Moves the shared manager on to its first behavior problems fragment when the user goes past the
 * loss weight goals finish step.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class LossWeightGoalsFinishNextAction(private val creator: LossWeightGoalsFinishCreator) : () -> Unit {

    override fun invoke() {
        // The cast throws if the manager's fragment is not a BaseFragment.
        creator.manager.nextFragment(creator.manager.firstBehaviorProblemsFragment as BaseFragment)
    }
}
