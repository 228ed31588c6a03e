/*
 * Response wrapper whose reminder data defaults to null when not given.
 */
package com.belnofen.common_library.model.league

data class RemindPunchTimeRsp(
    var data: RemindPunchTimeData? = null
)
