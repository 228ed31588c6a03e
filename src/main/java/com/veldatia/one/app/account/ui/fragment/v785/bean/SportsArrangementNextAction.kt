/*
 * Moves the shared manager from the sports arrangement step to its create report fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class SportsArrangementNextAction(private val creator: SportsArrangementCreator) : () -> Unit {

    override fun invoke() {
        // The rectus abdominis action leads to this same report fragment.
        creator.manager.nextFragment(creator.manager.createReportFragment as BaseFragment)
    }
}
