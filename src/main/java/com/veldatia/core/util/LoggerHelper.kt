/*
 * Logs messages under a fixed tag, only when AppBuild reports a debug build.
 */
package com.veldatia.core.util

import com.veldatia.core.app.AppBuild

object LoggerHelper {

    init {
        AppBuild.getDebug()
    }

     fun  showLog(msg: String) {
        if (AppBuild.getDebug()) {
            Helper.simpleLog("ScaleConnHelper", msg)
        }
    }
}
