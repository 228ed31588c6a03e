/*
 * Moves the shared manager from the sex step to its height and weight fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class SexFragmentNextAction(private val creator: SexFragmentCreator) : () -> Unit {

    override fun invoke() {
        // The fragment is read from the manager on each run, and the cast throws if it is not a
        // BaseFragment.
        creator.manager.nextFragment(creator.manager.heightAndWeightFragment as BaseFragment)
    }
}
