/*
 * Declares what an analyzed food record exposes to callers: the meal count plus the image URL,
 * name, calories and estimated weight, all of them nullable except the count.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget.callback

interface IAnalyzeFood {
    /**
     * 本次进餐次数
     */
    fun foodEatingCount(): Int

    /**
     * 获取食物识别之后正确的图片,用来显示在主界面的那张图片上,后台返回
     */
    fun foodImageUrl(): String?

    /**
     * 获取食物识别之后正确的名称,手动修改食物的名称
     */
    fun foodName(): String?

    /**
     * 食物识别返回的拍照记录的热量
     */
    fun foodBeat(): String?

    /**
     * 食物识别返回的拍照记录的估算重量
     */
    fun foodWeight(): String?
}
