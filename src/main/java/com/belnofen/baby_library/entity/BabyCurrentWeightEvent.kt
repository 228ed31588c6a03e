/*
 * Serializable holder for a single Float weight, which has no default value.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyCurrentWeightEvent(var weight:Float):Serializable
