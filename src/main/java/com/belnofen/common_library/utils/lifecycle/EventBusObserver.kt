/*
 * Subscribes the lifecycle owner itself to the default EventBus on create and unsubscribes it on
 * destroy; each step is guarded by isRegistered, so repeated calls are ignored.
 */
package com.belnofen.common_library.utils.lifecycle

import android.arch.lifecycle.LifecycleOwner
import de.greenrobot.event.EventBus

class EventBusObserver : LiveLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner?) {
        if (!EventBus.getDefault().isRegistered(owner)) {
            EventBus.getDefault().register(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        if (EventBus.getDefault().isRegistered(owner)) {
            EventBus.getDefault().unregister(owner)
        }
    }
}
