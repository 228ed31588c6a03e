/*
 * Click callback passing item data and position; the id overload does nothing by default.
 */
package com.belnofen.common_library.base

interface OnVuClickCallBack<T> {
    fun onCallBack(data: T, pos: Int)

    fun onCallBack(data: T, pos: Int, id: Int) {

    }
}
