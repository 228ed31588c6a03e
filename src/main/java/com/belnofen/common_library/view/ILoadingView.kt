/*
 * Contract for views that can show and hide a loading indicator.
 */
package com.belnofen.common_library.view

interface ILoadingView {
    /**
     * 开始加载
     */
    fun showLoading()

    /**
     * 取消加载
     */
    fun dismissLoading()
}
