/*
 * Builds a pelvic floor muscles fragment whose next action sends the flow on to the rectus
 * abdominis step.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.PelvicFloorMusclesFragment_v785

internal class PelvicFloorMusclesCreator(val manager: UserInitFragmentManager) : () -> PelvicFloorMusclesFragment_v785 {

    override fun invoke(): PelvicFloorMusclesFragment_v785 {
        return PelvicFloorMusclesFragment_v785.newInstance().apply {
            // The action keeps this creator so it can reach the same manager when it runs.
            setNext(PelvicFloorMusclesNextAction(this@PelvicFloorMusclesCreator))
        }
    }
}
