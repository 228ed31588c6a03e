/*
 * Reports a diet-sport click to SensorsApi by its command string, and in debug builds also logs
 * the command with its description.
 */
package com.veldatia.one.app.tools.dietsport.statistics

import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.Helper
import com.veldatia.core.util.SensorsApi

/**
 * 食物和饮食记录统计调用类
 */
object DietSportStatisticsInvoker {

    fun call(command: DietSportCommand) {
        SensorsApi.app_diet_click_button(command.command)
        if (AppBuild.getDebug()) {
            Helper.showLog("===神策埋点===", command.command + "---->" + command.desc)
        }
    }

}
