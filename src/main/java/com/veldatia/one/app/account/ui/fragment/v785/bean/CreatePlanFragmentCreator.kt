/*
 * Each call builds a new create-plan fragment whose next callback passes 11 to the manager's
 * clickNext instead of naming a target fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.CreatePlanFragment_v785

internal class CreatePlanFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> CreatePlanFragment_v785 {

    override fun invoke(): CreatePlanFragment_v785 = CreatePlanFragment_v785.newInstance().apply {
        setNext { manager.clickNext(11) }
    }

}
