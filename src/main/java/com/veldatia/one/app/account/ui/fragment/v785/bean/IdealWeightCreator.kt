/*
 * Builds an ideal weight fragment whose next action is already attached and reaches the creator's
 * manager.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.IdealWeightFragment_v785

internal class IdealWeightCreator(val manager: UserInitFragmentManager) : () -> IdealWeightFragment_v785 {

    override fun invoke(): IdealWeightFragment_v785 {
        return IdealWeightFragment_v785.newInstance().apply {
            // The action keeps this creator, which gives it the same manager that built the
            // fragment.
            setNext(IdealWeightNextAction(this@IdealWeightCreator))
        }
    }
}
