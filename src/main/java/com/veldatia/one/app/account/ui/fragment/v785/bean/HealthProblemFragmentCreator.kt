/*
 * Each call builds a new health-problem fragment whose next callback asks the manager to show its
 * lossWeightGoalsFinishFragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.HealthProblemFragment_v785
import com.veldatia.core.app.BaseFragment

internal class HealthProblemFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> HealthProblemFragment_v785 {

    override fun invoke(): HealthProblemFragment_v785 = HealthProblemFragment_v785.newInstance().apply {
        setNext {
            // Reading the property inside the lambda means its current value is used when next is
            // triggered.
            manager.nextFragment(manager.lossWeightGoalsFinishFragment as BaseFragment)
        }
    }

}
