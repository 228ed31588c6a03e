/*
 * Receiver that JSFragmentInterface uses for photo-picker requests from JavaScript.
 */
package com.belnofen.common_library.base;

public interface JSFragmentListener {

    /**
     * 选取图片
     */
    void openPhotoPicker(String callBack);
}
