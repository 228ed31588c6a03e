/*
 * Each call of this factory builds a new birthday fragment whose next callback passes 3 to the
 * manager's clickNext.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.BirthdayFragment_v785

internal class BirthdayFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> BirthdayFragment_v785 {

    override fun invoke(): BirthdayFragment_v785 = BirthdayFragment_v785.newInstance().apply {
        setNext { manager.clickNext(3) }
    }

}
