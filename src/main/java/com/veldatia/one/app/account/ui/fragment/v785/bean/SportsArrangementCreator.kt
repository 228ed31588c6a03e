/*
 * Builds a sports arrangement fragment whose next action leads on to the manager's create report
 * fragment.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.SportsArrangementFragment_v785

internal class SportsArrangementCreator(val manager: UserInitFragmentManager) : () -> SportsArrangementFragment_v785 {

    override fun invoke(): SportsArrangementFragment_v785 {
        return SportsArrangementFragment_v785.newInstance().apply {
            // The next action is attached before the fragment is returned, so the caller never
            // sees it unwired.
            setNext(SportsArrangementNextAction(this@SportsArrangementCreator))
        }
    }
}
