/*
 * Forwards the user's next step to the manager's clickNext with the fixed value 8.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

internal class IdealWeightNextAction(private val creator: IdealWeightCreator) : () -> Unit {

    override fun invoke() {
        creator.manager.clickNext(8)
    }
}
