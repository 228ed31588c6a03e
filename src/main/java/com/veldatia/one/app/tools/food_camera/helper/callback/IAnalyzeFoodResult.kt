/*
 * Callback through which the result screen is asked to close itself.
 */
package com.veldatia.one.app.tools.food_camera.helper.callback

import com.belnofen.common_library.base.helper.IMVPListener

/**
 * des: 结果界面操作
 */
interface IAnalyzeFoodResult : IMVPListener {
    fun finishActivity()
}
