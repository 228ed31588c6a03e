/*
 * Moves the shared manager from the second to its third behavior problems fragment when the user
 * goes on.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class SecondBehaviorProblemsNextAction(private val creator: SecondBehaviorProblemsCreator) : () -> Unit {

    override fun invoke() {
        // The cast throws if that fragment is not a BaseFragment.
        creator.manager.nextFragment(creator.manager.thirdBehaviorProblemsFragment as BaseFragment)
    }
}
