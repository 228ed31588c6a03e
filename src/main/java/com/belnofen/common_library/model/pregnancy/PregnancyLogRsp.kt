/*
 * Groups logs, period data and two toasts, all nullable, with status defaulting to false.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyLogRsp(
    var logs: PregnancyLogsBean? = null,
    var period: PregnancyPeriodBean? = null,
    var status: Boolean = false,
    var log_toast: LogToast? = null,
    var period_toast: PeriodToast? = null
)
