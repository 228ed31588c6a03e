/*
 * Each call builds a new guide fragment whose next callback makes two calls on the manager, in a
 * fixed order.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.UserInitGuideFragment_v785
import com.veldatia.core.app.BaseFragment

internal class UserInitGuideFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> UserInitGuideFragment_v785 {

    override fun invoke(): UserInitGuideFragment_v785 = UserInitGuideFragment_v785.newInstance().apply {
        setNext {
            // clickNext(12) runs first, then the manager is asked to show its sexFragment, both
            // within the same callback.
            manager.clickNext(12)
            manager.nextFragment(manager.sexFragment as BaseFragment)
        }
    }

}
