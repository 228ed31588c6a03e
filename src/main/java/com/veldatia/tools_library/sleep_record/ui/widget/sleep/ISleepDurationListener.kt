/*
 * Callbacks for duration chart taps and for requests to fetch more data.
 */
package com.veldatia.tools_library.sleep_record.ui.widget.sleep

import com.belnofen.common_library.model.WeekSleepDurationData

interface ISleepDurationListener {
    fun clickItem(data: WeekSleepDurationData?, isSelect: Boolean)

    fun loadMore()
}
