/*
 * Starts MonitorManager's monitoring only when AppBuild reports a debug build; it relies on
 * BHAppConfig having configured AppBuild first.
 */
package com.veldatia.one.app.launch.manager

import com.veldatia.core.app.AppBuild
import com.veldatia.one.MyApplication
import com.veldatia.one.app.launch.iinterface.LaunchCallback
import com.belnofen.common_library.utils.MonitorManager

object MonitorANR : LaunchCallback() {

    override fun onCreate(application: MyApplication) {
        super.onCreate(application)
        if (AppBuild.getDebug()) {
            MonitorManager.getInstance().initMonitor()
        }
    }

}
