/*
 * Serializable event holding a mutable day and a position that defaults to -1 when omitted.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyGestationalWeekEvent(
    var  day:Int,
    var  position:Int=-1
): Serializable
