/*
 * Callback contract through which SleepDurationView reports item taps and asks for more pages.
 */
package com.belnofen.sleep_library.widget.sleep

import com.belnofen.common_library.model.WeekSleepDurationData

interface ISleepDurationListener {

    fun clickItem(data: WeekSleepDurationData?, isSelect:Boolean)

    fun loadMore()

}
