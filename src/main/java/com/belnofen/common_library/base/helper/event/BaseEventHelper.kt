package com.belnofen.common_library.base.helper.event

import de.greenrobot.event.EventBus

/**
 * An app-wide EventBus subscriber: onCreate registers it, so the onEventMainThread methods of a
 * subclass receive events until onDestroy unregisters it.
 */
open class BaseEventHelper {

    open fun onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }
}
