/*
 * Moves the shared manager from the height and weight step to its birthday fragment when the user
 * goes on.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class HeightAndWeightNextAction(private val creator: HeightAndWeightCreator) : () -> Unit {

    override fun invoke() {
        // The birthday fragment is read from the manager each time this runs, and the cast throws
        // if it is not a BaseFragment.
        creator.manager.nextFragment(creator.manager.birthdayFragment as BaseFragment)
    }
}
