/*
 * Builds a special stage fragment whose next action leads on to the manager's disease condition
 * fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.SpecialStageFragment_v785

internal class SpecialStageCreator(val manager: UserInitFragmentManager) : () -> SpecialStageFragment_v785 {

    override fun invoke(): SpecialStageFragment_v785 {
        return SpecialStageFragment_v785.newInstance().apply {
            // The action keeps this creator so it reaches the same manager, and it is set before
            // the fragment is returned.
            setNext(SpecialStageNextAction(this@SpecialStageCreator))
        }
    }
}
