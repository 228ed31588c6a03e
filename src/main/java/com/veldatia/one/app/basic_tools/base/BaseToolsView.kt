/*
 * A FrameLayout base for tool panels that follows a host's lifecycle: once setLifecycleOwner
 * registers it, its annotated methods receive lifecycle events and log each one except destroy.
 */
package com.veldatia.one.app.basic_tools.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.veldatia.core.util.Helper

open class BaseToolsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Holds the lifecycle being observed; it stays null until setLifecycleOwner is called.
     */
    var lifecycle: Lifecycle? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Helper.showLog("BaseToolsView: onCreate")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Helper.showLog("BaseToolsView: onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Helper.showLog("BaseToolsView: onStart")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Helper.showLog("BaseToolsView: onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Helper.showLog("BaseToolsView: onStop")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        // Detaching from the previous lifecycle first keeps the view from being registered with
        // two owners and getting their events twice.
        lifecycle?.removeObserver(this)
        lifecycle = owner.lifecycle
        lifecycle?.addObserver(this)
    }
}
