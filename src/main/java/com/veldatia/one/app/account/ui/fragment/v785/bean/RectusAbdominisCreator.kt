/*
 * Builds a rectus abdominis fragment whose next action leads on to the manager's create report
 * fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.RectusAbdominisFragment_v785

internal class RectusAbdominisCreator(val manager: UserInitFragmentManager) : () -> RectusAbdominisFragment_v785 {

    override fun invoke(): RectusAbdominisFragment_v785 {
        return RectusAbdominisFragment_v785.newInstance().apply {
            // The next action is set before the fragment is returned, so the fragment is never
            // handed out without it.
            setNext(RectusAbdominisNextAction(this@RectusAbdominisCreator))
        }
    }
}
