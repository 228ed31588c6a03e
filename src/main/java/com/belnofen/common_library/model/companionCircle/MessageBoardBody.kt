/*
 * Mutable board request whose nullable content, ids and cycle id default to an empty string, an
 * empty list and zero.
 */
package com.belnofen.common_library.model.companionCircle

data class MessageBoardBody(var content:String? = "", var ids:List<Long>? = ArrayList(), var friends_cycle_id:Long? =0)
