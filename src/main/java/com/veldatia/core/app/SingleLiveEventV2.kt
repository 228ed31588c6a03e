/*
 * Wraps every observer so that each value stored through setValue reaches at most one observer
 * callback, and only once.
 */
package com.veldatia.core.app

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import android.util.Log

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 描述：每次setValue后只分发一次的LiveData
 *
 * 每次set值后，事件只会被消费一次，如果想要重新发送，需要重新set值。
 */
open class SingleLiveEventV2<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {

        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                // compareAndSet lets only the first wrapper that runs after a set deliver; other
                // observers, and redelivery when a lifecycle restarts, see false and skip.
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag must be raised before super.setValue, because active observers are dispatched
        // synchronously inside it and their wrappers read the flag.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     * setValue(null)
     */
    @MainThread
    fun call() {
        value = null
    }
}
