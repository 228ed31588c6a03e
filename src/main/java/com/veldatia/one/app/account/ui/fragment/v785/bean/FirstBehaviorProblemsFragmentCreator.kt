/*
 * Each call builds a new first behavior-problems fragment whose next callback passes the manager's
 * secondBehaviorProblemsFragment to nextFragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.FirstBehaviorProblemsFragment_v785
import com.veldatia.core.app.BaseFragment

internal class FirstBehaviorProblemsFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> FirstBehaviorProblemsFragment_v785 {

    override fun invoke(): FirstBehaviorProblemsFragment_v785 =
        FirstBehaviorProblemsFragment_v785.newInstance().apply {
            // The target is looked up on the manager each time next fires, so whatever instance
            // the property holds at that moment is used.
            setNext { manager.nextFragment(manager.secondBehaviorProblemsFragment as BaseFragment) }
        }

}
