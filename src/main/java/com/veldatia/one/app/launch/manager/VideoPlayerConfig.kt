/*
 * Sets up the playerbase video library at app launch. onCreate runs the base callback and then
 * configures the library: it enables the default network event producer, initializes the library
 * and turns its log output on.
 */
package com.veldatia.one.app.launch.manager

import android.app.Application
import com.veldatia.one.MyApplication
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import com.kk.taurus.playerbase.config.PlayerConfig
import com.kk.taurus.playerbase.config.PlayerLibrary
import com.kk.taurus.playerbase.log.PLog

object VideoPlayerConfig : LaunchCallback() {
    override fun onCreate(application: MyApplication) {
        super.onCreate(application)
        playerConfig(application)
    }

    private fun playerConfig(application: Application) {
        // Runs before PlayerLibrary.init, so this option is already set when the library starts.
        PlayerConfig.setUseDefaultNetworkEventProducer(true)
        //初始化sdk
        PlayerLibrary.init(application)
        //播放器日志开关（调试开关）
        PLog.LOG_OPEN = true
    }
}
