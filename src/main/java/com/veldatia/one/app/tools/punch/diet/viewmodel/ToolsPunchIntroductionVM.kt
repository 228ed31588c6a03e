/*
 * Publishes the fixed value 32 to toolsPunchIntroductionData on each load call, and observers
 * receive it once.
 */
package com.veldatia.one.app.tools.punch.diet.viewmodel

import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM

class ToolsPunchIntroductionVM : BHVM() {

    val toolsPunchIntroductionData = SingleLiveEvent<Int>()

    fun load() {
        toolsPunchIntroductionData.value = 32
    }
}
