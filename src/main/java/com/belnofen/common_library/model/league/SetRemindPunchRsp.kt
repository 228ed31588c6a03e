/*
 * Response to setting a reminder, carrying only a mutable status flag.
 */
package com.belnofen.common_library.model.league

data class SetRemindPunchRsp(
    var status: Boolean
)
