/*
 * Callback that LittleHelpLoading fires after its whole view chain has finished animating.
 */
package com.veldatia.one.app.tools.weight.widget

interface LoadingListener {
    fun onAnimationEnd()
}
