/*
 * Moves the shared manager from the pelvic floor muscles step to its rectus abdominis fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class PelvicFloorMusclesNextAction(private val creator: PelvicFloorMusclesCreator) : () -> Unit {

    override fun invoke() {
        // The fragment is read from the manager on each run, and the cast throws if it is not a
        // BaseFragment.
        creator.manager.nextFragment(creator.manager.rectusAbdominisFragment as BaseFragment)
    }
}
