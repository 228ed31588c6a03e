/*
 * Holds string keys for saved flags: meal-money reminder first-run state, the test tool float
 * window status and PGYER auto-open and new-version flags.
 */
package com.veldatia.core.constant

/**
 * Each value is a storage key, not the stored value itself.
 */
object DataSaveConstant {
    //饭钱提醒是否是首次开启
    const val DS_DINE_FIRST = "ds_dine_first"
    //饭钱提醒无值后是否初次记录饭钱
    const val DS_DINE_RECORD_SAVE_FIRST = "ds_dine_record_save_first"
    /** 测试助手浮动窗口状态 */
    const val DS_TOOL_CONFIG_FLOAT_STATUS = "ds_tool_config_float_status"

    /**********************************************************************************************/
    /**---------------------------------------PGYER 蒲公英相关---------------------------------------*/
    /**********************************************************************************************/
    const val DS_PGYER_AUTO_OPEN = "ds_pgyer_auto_open"
    /** 是否有蒲公英新版本可用 */
    const val DS_PGYER_NEW_VERSION = "ds_pgyer_new_version"

}
