/*
 * Join result: success flag, nullable fail type and message, and a mutable notify flag that
 * defaults to false.
 */
package com.belnofen.common_library.model.companionCircle

data class JoinCircleData(val join_success:Boolean, val fail_type:String?, val message:String?, var need_notify_remove:Boolean = false)
