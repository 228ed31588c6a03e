/*
 * Moves the shared manager from the third to its fourth behavior problems fragment when the user
 * goes on.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class ThirdBehaviorProblemsNextAction(private val creator: ThirdBehaviorProblemsCreator) : () -> Unit {

    override fun invoke() {
        // The fragment is read from the manager on each run, and the cast throws if it is not a
        // BaseFragment.
        creator.manager.nextFragment(creator.manager.fourthBehaviorProblemsFragment as BaseFragment)
    }
}
