/*
 * Each call builds a new fourth behavior-problems fragment whose next callback sends the manager
 * to its createPlanFragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.FourthBehaviorProblemsFragment_v785
import com.veldatia.core.app.BaseFragment

internal class FourthBehaviorProblemsFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> FourthBehaviorProblemsFragment_v785 {

    override fun invoke(): FourthBehaviorProblemsFragment_v785 =
        FourthBehaviorProblemsFragment_v785.newInstance().apply {
            // The cast throws unless the property holds a BaseFragment, and the property is read
            // only when next fires.
            setNext { manager.nextFragment(manager.createPlanFragment as BaseFragment) }
        }

}
