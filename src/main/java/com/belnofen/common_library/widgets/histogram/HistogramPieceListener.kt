package com.belnofen.common_library.widgets.histogram

/**
 * 睡眠曲线回调
 */

interface HistogramPieceListener {

    /**
     * click a piece
     * @param data sleepData
     */
    fun click(data: ISleepBarData?)

    /**
     * click read more
     */
    fun more()
}
