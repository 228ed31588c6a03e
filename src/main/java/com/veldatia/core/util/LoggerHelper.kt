package com.veldatia.core.util

import com.veldatia.core.app.AppBuild

object LoggerHelper {

    init {
        AppBuild.debug
    }

     fun  showLog(msg: String) {
        // Logs only in debug builds, always under the same tag.
        if (AppBuild.debug) {
            Helper.simpleLog("ScaleConnHelper", msg)
        }
    }
}
