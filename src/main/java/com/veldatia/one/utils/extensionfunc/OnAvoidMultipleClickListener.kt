/*
 * Callback interface whose single method receives the clicked View.
 */
package com.veldatia.one.utils.extensionfunc

import android.view.View

/**
 * 避免快速重复点击的监听器
 */
interface OnAvoidMultipleClickListener {
    fun avoidMultipleClickListener(v: View)
}
