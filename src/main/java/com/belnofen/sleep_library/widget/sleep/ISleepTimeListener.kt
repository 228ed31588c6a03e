/*
 * Callback contract for a tapped TimeStatsList item and for requests for more data.
 */
package com.belnofen.sleep_library.widget.sleep

import com.belnofen.common_library.model.TimeStatsList

interface ISleepTimeListener {

    fun clickItem(data: TimeStatsList?, isSelect:Boolean)

    fun loadMore()

}
