/*
 * Moves the shared manager from the special stage step to its disease condition fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class SpecialStageNextAction(private val creator: SpecialStageCreator) : () -> Unit {

    override fun invoke() {
        // The cast throws if that fragment is not a BaseFragment.
        creator.manager.nextFragment(creator.manager.diseaseConditionFragment as BaseFragment)
    }
}
