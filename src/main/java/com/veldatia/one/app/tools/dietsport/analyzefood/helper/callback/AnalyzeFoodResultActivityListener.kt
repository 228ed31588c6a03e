/*
 * Callbacks that the food recognition result screen implements. Through them the helper pushes the
 * result data, lottery details and the loading state, and switches between the identified and
 * not-identified layouts.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.helper.callback

import com.veldatia.one.app.tools.food_camera.entity.AnalyzeFoodResult
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.belnofen.common_library.base.helper.IMVPListener

/**
 * @Description: 食物识别结果界面接口
 */
interface AnalyzeFoodResultActivityListener : IMVPListener {

    fun refreshData(result: AnalyzeFoodResult?)

    /**
     * 获取抽奖次数
     */
    fun lotteryInfo(result: CameraAdvResp?)

    /**
     * 添加抽奖次数
     */
    fun addLotteryNumber(number: String?)

    fun showLoad()

    fun hideLoad()

    /**
     * Only one of identifiedView and didNotIdentifyView applies for a given result.
     */
    fun identifiedView()

    fun didNotIdentifyView()
}
