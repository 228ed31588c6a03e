/*
 * Moves the shared manager from the rectus abdominis step to its create report fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.core.app.BaseFragment

internal class RectusAbdominisNextAction(private val creator: RectusAbdominisCreator) : () -> Unit {

    override fun invoke() {
        // The sports arrangement action also ends at this same report fragment.
        creator.manager.nextFragment(creator.manager.createReportFragment as BaseFragment)
    }
}
