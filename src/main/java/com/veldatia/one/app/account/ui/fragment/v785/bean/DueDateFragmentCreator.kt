/*
 * Each call builds a new due-date fragment whose next callback hands the manager's
 * sportsArrangementFragment to nextFragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.DueDateFragment_v785
import com.veldatia.core.app.BaseFragment

internal class DueDateFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> DueDateFragment_v785 {

    override fun invoke(): DueDateFragment_v785 = DueDateFragment_v785.newInstance().apply {
        // The property is read when the callback runs, not when the fragment is built.
        setNext { manager.nextFragment(manager.sportsArrangementFragment as BaseFragment) }
    }

}
