/*
 * Builds a new height and weight fragment and attaches the step that runs when the user moves on
 * from it.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.HeightAndWeightFragment_v785

internal class HeightAndWeightCreator(val manager: UserInitFragmentManager) : () -> HeightAndWeightFragment_v785 {

    override fun invoke(): HeightAndWeightFragment_v785 {
        return HeightAndWeightFragment_v785.newInstance().apply {
            // The next action is set inside apply, before the fragment is returned, so the caller
            // never gets a fragment without it.
            setNext(HeightAndWeightNextAction(this@HeightAndWeightCreator))
        }
    }
}
