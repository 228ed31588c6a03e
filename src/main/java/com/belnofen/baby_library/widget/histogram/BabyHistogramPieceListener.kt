/*
 * Reports a tapped histogram entry, possibly null, and a more action.
 */
package com.belnofen.baby_library.widget.histogram

import com.belnofen.baby_library.entity.BabyHistogramAbstract

interface BabyHistogramPieceListener {

    fun click(data: BabyHistogramAbstract?)

    fun more()
}
