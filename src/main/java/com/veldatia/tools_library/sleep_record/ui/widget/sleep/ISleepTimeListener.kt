/*
 * Callbacks for sleep time chart taps and for requests to fetch more data.
 */
package com.veldatia.tools_library.sleep_record.ui.widget.sleep

import com.belnofen.common_library.model.TimeStatsList

interface ISleepTimeListener {
    fun clickItem(data: TimeStatsList?, isSelect: Boolean)

    fun loadMore()
}
