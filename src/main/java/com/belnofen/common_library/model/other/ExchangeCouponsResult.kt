/*
 * Carries a coupon exchange outcome as an integer success code plus message.
 */
package com.belnofen.common_library.model.other

class ExchangeCouponsResult(val success:Int, val message:String)
