/*
 * Immutable value type for one course: title, price, purchase flag, popularity, lesson count and
 * display fields.
 */
package com.veldatia.one.model.course

data class CategoryCourse(val id: Int, val title: String, val sub_title: String,
                          val need_purchase: Boolean,
                          val popularity: Int, val thumb_url: String, val lessons_num: Int,
                          val price: Float,
                          val tbc: Boolean, val media_type: String, val badge_text: String)
