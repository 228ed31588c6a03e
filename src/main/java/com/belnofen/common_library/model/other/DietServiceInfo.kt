/*
 * Status strings for a diet service, plus a response wrapping success, message and data.
 */
package com.belnofen.common_library.model.other

/**
 * isPay in DietServiceData compares status against these constants.
 */
const val UNPAID = "unpaid"
const val INITIAL = "initial"
const val ONGOING = "ongoing"
const val CLOSED = "closed"


data class DietServiceInfo(
    val success: Boolean, val msg:String,val data:DietServiceData )
