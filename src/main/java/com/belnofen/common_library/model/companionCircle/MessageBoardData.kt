/*
 * One board page: a last-page flag, a nullable entry list, and a notify flag that defaults to
 * false.
 */
package com.belnofen.common_library.model.companionCircle

data class MessageBoardData(val last_page:Boolean,val list:List<MessageBoardList>?, val need_notify_remove:Boolean = false)
