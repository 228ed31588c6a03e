/*
 * Callback contract taking a tapped bar's data and a request for more.
 */
package com.belnofen.sleep_library.widget.sleep

import com.belnofen.common_library.widgets.histogram.ISleepBarData

interface SleepDurationListener {

    fun click(data: ISleepBarData?)

    fun more()

}
