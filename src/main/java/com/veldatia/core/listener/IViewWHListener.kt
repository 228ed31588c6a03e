package com.veldatia.core.listener

/**
 * Receives a view's width and height once it has been laid out.
 */
interface IViewWHListener {
    fun onViewLoadListener(width: Int, height: Int)
}
