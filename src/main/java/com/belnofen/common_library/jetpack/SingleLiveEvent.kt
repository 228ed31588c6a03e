/*
 * A LiveData that hands each set value to its wrapped observers at most once. Because of this, an
 * observer that re-subscribes does not get an old event replayed.
 */
package com.belnofen.common_library.jetpack

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * True from setValue until one wrapped observer consumes the value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner , observer: Observer<T>) {
        if (hasActiveObservers()) {
            Log.w(TAG , "Multiple observers registered but only one will be notified of changes.")
        }
        // Observe the internal MutableLiveData
        super.observe(owner , Observer<T> { t ->
            if (pending.compareAndSet(true , false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    public override fun setValue(t: T?) {
        // Raise the flag before super so the dispatch that super triggers finds it true.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        value = null
    }

    companion object {

        private const val TAG = "SingleLiveEvent"
    }
}
