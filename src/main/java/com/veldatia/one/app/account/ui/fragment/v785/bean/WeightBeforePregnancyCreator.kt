/*
 * Builds a weight before pregnancy fragment whose next action hands control back to the manager's
 * clickNext instead of naming a fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.WeightBeforePregnancyFragment_v785

internal class WeightBeforePregnancyCreator(val manager: UserInitFragmentManager) : () -> WeightBeforePregnancyFragment_v785 {

    override fun invoke(): WeightBeforePregnancyFragment_v785 {
        return WeightBeforePregnancyFragment_v785.newInstance().apply {
            // The action is attached before the fragment is returned, so the fragment always has a
            // next step.
            setNext(WeightBeforePregnancyNextAction(this@WeightBeforePregnancyCreator))
        }
    }
}
