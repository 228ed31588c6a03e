/*
 * Callback for a tapped BabyFoodItemRsp together with its list position.
 */
package com.belnofen.baby_library.feed_record.adapter

import com.belnofen.common_library.model.baby.BabyFoodItemRsp

interface OnBabyFoodSearchListener {
    fun onClick(item: BabyFoodItemRsp, pos: Int)
}
