/*
 * Forwards the user's next step from the weight before pregnancy screen to the manager's clickNext
 * with the fixed value 5.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

internal class WeightBeforePregnancyNextAction(private val creator: WeightBeforePregnancyCreator) : () -> Unit {

    override fun invoke() {
        creator.manager.clickNext(5)
    }
}
