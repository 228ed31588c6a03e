/*
 * Each call builds a new create-report fragment whose next callback passes 10 to the manager's
 * clickNext instead of naming a target fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.CreateReportFragment_v785

internal class CreateReportFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> CreateReportFragment_v785 {

    override fun invoke(): CreateReportFragment_v785 = CreateReportFragment_v785.newInstance().apply {
        setNext { manager.clickNext(10) }
    }

}
