/*
 * One board entry with a required id and record time; its text fields may be null.
 */
package com.belnofen.common_library.model.companionCircle

data class MessageBoardList(val content:String?, val id:Long,val nickname:String?,val record_on:String?,val record_time:Long)
