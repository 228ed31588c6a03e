/*
 * Callbacks that the food analysis result screen implements as an IMVPListener. They cover showing
 * the detected data or a not-identified state, toggling the loading indicator, and passing lottery
 * information and daily photo lottery counts.
 */
package com.veldatia.one.app.tools.food_camera.helper.callback

import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult
import com.belnofen.common_library.base.helper.IMVPListener

interface AnalyzeFoodResultActivityListener : IMVPListener {

    /**
     * 数据更新
     *
     * @param result 用于存储检测的数据
     */
    fun refreshData(result: AnalyzeFoodResult?)

    /**
     * 数据未成功
     */
    fun didNotIdentifyView()

    fun identifiedView()

    /**
     * 隐藏Load
     */
    fun hideLoad()

    /**
     * 展示Load
     */
    fun showLoad()

    /**
     * 获取抽奖信息
     */
    fun lotteryInfo(result: CameraAdvResp?)


    /**
     * 每日拍照抽奖
     */
    fun addLotteryNumber(number: String?)
}
