/*
 * Startup MainTask whose run checks that mContext is an Application and takes no further action.
 */
package com.veldatia.one.home.helper.task

import android.app.Application
import com.veldatia.core.util.launchstarter.MainTask

class VideoPlayerTask : MainTask() {
    override fun run() {
        mContext?.let {
            if (it is Application) {

            }
        }
    }

}
