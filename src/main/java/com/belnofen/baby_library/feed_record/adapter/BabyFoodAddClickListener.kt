/*
 * Callback that receives the position of a tapped food row.
 */
package com.belnofen.baby_library.feed_record.adapter

interface BabyFoodAddClickListener {
    fun clickItem(pos: Int)
}
