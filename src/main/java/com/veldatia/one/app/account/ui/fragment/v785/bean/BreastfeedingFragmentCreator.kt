/*
 * Each call builds a new breastfeeding fragment whose next callback asks the manager to show its
 * pelvicFloorMusclesFragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.BreastfeedingFragment_v785
import com.veldatia.core.app.BaseFragment

internal class BreastfeedingFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> BreastfeedingFragment_v785 {

    override fun invoke(): BreastfeedingFragment_v785 = BreastfeedingFragment_v785.newInstance().apply {
        setNext {
            // The cast throws at runtime unless that manager property holds a BaseFragment.
            manager.nextFragment(manager.pelvicFloorMusclesFragment as BaseFragment)
        }
    }

}
