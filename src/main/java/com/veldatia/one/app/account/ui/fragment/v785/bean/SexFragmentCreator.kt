/*
 * Builds the sex selection fragment whose next action sends the flow on to the height and weight
 * step.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.UserInitSexFragment_v785

internal class SexFragmentCreator(val manager: UserInitFragmentManager) : () -> UserInitSexFragment_v785 {

    override fun invoke(): UserInitSexFragment_v785 {
        return UserInitSexFragment_v785.newInstance().apply {
            // The next action is attached before the fragment is returned, so it is always wired.
            setNext(SexFragmentNextAction(this@SexFragmentCreator))
        }
    }
}
