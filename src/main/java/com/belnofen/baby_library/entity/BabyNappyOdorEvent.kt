/*
 * Serializable event carrying one mutable, non-null odor string.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyNappyOdorEvent(var odor:String):Serializable
