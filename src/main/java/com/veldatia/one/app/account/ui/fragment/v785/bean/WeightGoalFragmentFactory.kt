/*
 * Builds a new WeightGoalFragment_v785 each time it is invoked and sets the fragment's next action
 * so that it calls manager.clickNext(7).
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.WeightGoalFragment_v785

class WeightGoalFragmentFactory(private val manager: UserInitFragmentManager) :
    () -> WeightGoalFragment_v785 {
    override fun invoke(): WeightGoalFragment_v785 {
        return WeightGoalFragment_v785.newInstance().also { fragment ->
            fragment.setNext {
                manager.clickNext(7)
            }
        }
    }
}
