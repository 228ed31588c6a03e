/*
 * Each call of this factory builds a new disease-condition fragment whose next callback passes 9
 * to the manager's clickNext.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.app.account.ui.fragment.v785.DiseaseConditionFragment_v785

internal class DiseaseConditionFragmentCreator(private val manager: UserInitFragmentManager) :
    () -> DiseaseConditionFragment_v785 {

    override fun invoke(): DiseaseConditionFragment_v785 = DiseaseConditionFragment_v785.newInstance().apply {
        setNext { manager.clickNext(9) }
    }

}
