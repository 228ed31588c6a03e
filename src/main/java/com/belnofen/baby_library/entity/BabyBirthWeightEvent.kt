/*
 * Serializable holder for a Float weight and a position that defaults to -1.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyBirthWeightEvent(var weight:Float,var position:Int=-1):Serializable
