/*
 * Base lifecycle observer that collects local broadcast receivers and unregisters them when its
 * owner is destroyed. Subclasses add receivers to the protected list and can build filters with
 * getIntentFilter. onDestroy unregisters each receiver through LocalBroadcastManager, clears the
 * list and drops the context.
 */
package com.veldatia.core.eventbus

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

/**
 * The context is nullable and mutable because onDestroy sets it to null; after that point this
 * helper holds no Context.
 */
open class BaseEventHelper(var context: Context?) : LifecycleObserver {

    protected val broadcastReceiverList = ArrayList<BroadcastReceiver>()


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {}


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // If the context is already null, no receiver is unregistered here, but the list is still
        // cleared.
        broadcastReceiverList.forEach { receiver ->
            context?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
            }

        }
        broadcastReceiverList.clear()
        context = null
    }

    /**
     * Adds one action per argument; with no arguments the filter has no actions.
     */
    fun getIntentFilter(vararg actions: String): IntentFilter {
        val filter = IntentFilter()
        actions.forEach { actionName ->
            filter.addAction(actionName)
        }
        return filter
    }
}
