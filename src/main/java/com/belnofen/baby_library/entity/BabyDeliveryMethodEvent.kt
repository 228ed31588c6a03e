/*
 * Serializable holder for a method string and a position that defaults to -1.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyDeliveryMethodEvent(var method:String,var position:Int=-1):Serializable
