/*
 * Single-method callback that receives the MicroelementData of a clicked item.
 */
package com.belnofen.baby_library.adapter.callback

import com.belnofen.common_library.model.MicroelementData

interface IBabyNutrientClickListener {
    fun click(data: MicroelementData)
}
