/*
 * Callback contract with one method, called after an image loads successfully.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget.callback;

public interface IFoodImgLoad {
    /**
     * 图片加载成功回调
     */
    void imageLoadSuccess();
}
