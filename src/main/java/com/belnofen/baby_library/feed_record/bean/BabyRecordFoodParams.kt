/*
 * Holds a food id, its name and a feedback text as one value.
 */
package com.belnofen.baby_library.feed_record.bean

class BabyRecordFoodParams(
    val food_id: Int,
    val name: String,
    val feedback: String
)
