/*
 * Fans lifecycle callbacks out to a list of observers. The Builder collects the owner and the
 * observers, and register() builds a manager whose init block adds the manager to the owner's
 * lifecycle. Each onCreate or onDestroy then passes the same owner to every observer, in the order
 * the observers were added.
 */
package com.belnofen.common_library.utils.lifecycle

import android.arch.lifecycle.LifecycleOwner

/**
 * <pre>
 * desc   : LiveLifecycleManager.Builder(this)
 * .addObserver(EventBusObserver())
 * .addObserver(ViewPagerLifecycleObserver(view_pager))
 * .register()
</pre> *
 */

class LiveLifecycleManager(builder: Builder) : LiveLifecycleObserver {
    private val observers: MutableList<LiveLifecycleObserver> = mutableListOf()
    private var lifecycleOwner: LifecycleOwner? = null

    init {
        // The builder's list is copied, so observers added to the builder after register() are
        // never called.
        observers.addAll(builder.observers)
        this.lifecycleOwner = builder.lifecycleOwner
        // When the owner is null, nothing is registered and the observers are never reached.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner?) {
        for (observer in observers) {
            observer.onCreate(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        for (observer in observers) {
            observer.onDestroy(owner)
        }
    }


    class Builder {
        val observers: MutableList<LiveLifecycleObserver> = mutableListOf()
        var lifecycleOwner: LifecycleOwner? = null

        constructor(lifecycleOwner: LifecycleOwner?) {
            this.lifecycleOwner = lifecycleOwner
        }

        fun addObserver(lifecycleObserver: LiveLifecycleObserver): Builder {
            observers.add(lifecycleObserver)
            return this
        }

        fun register() {
            // The manager is not returned, so the lifecycle registration made in its init block is
            // the only reference to it.
            LiveLifecycleManager(this)
        }
    }
}
