package com.veldatia.one.app.tools.food_camera.ui.widget.callback

/**
 * 食物编辑的那些状态回调
 */
interface IAnalyzeFoodEdit {
    /**
     * 编辑照片
     */
    fun editPhoto()
    /**
     * 删除照片
     */
    fun deletePhoto()
    /**
     * 纠错
     */
    fun errorCorrectionFood();

    /**
     * 加到饮食中的时候是否需要引导
     * @param isFirst Boolean
     */
    fun addFoodFirstErrorCorrection(isFirst:Boolean)
}
