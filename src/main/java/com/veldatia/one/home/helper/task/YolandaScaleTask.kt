/*
 * Startup MainTask whose run only null-checks mContext and performs no work.
 */
package com.veldatia.one.home.helper.task

import com.veldatia.core.util.launchstarter.MainTask

class YolandaScaleTask : MainTask() {
    override fun run() {
        mContext?.let {
        }
    }

}
