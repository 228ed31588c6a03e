/*
 * Keeps one BusLiveData per string key in a map reached through the single instance from get().
 * BusLiveData counts each setValue in version, and every observer is wrapped in a
 * NewValuesObserver that remembers the count it saw when created. Values are passed on only once
 * the count has moved past that point.
 */
package com.belnofen.common_library.jetpack

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

/**
 * Process-wide message bus of LiveData channels, one per key. An observer gets only the values
 * set after it started observing, not the one a channel already held.
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, BusLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>?): MutableLiveData<T> {
        return with(key) as MutableLiveData<T>
    }

    @Synchronized
    fun with(key: String): MutableLiveData<Any> {
        // Synchronized so that two first calls with one key share one channel instead of each
        // making its own.
        return bus.getOrPut(key) { BusLiveData() }
    }

    private class BusLiveData<T> : MutableLiveData<T>() {
        var version = 0
        private val wrappers = HashMap<Observer<T>, Observer<T>>()

        override fun setValue(value: T?) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
            super.observe(owner, NewValuesObserver(this, observer))
        }

        override fun observeForever(observer: Observer<T>) {
            // Keeping one wrapper per observer lets removeObserver find and remove the wrapper
            // that was actually registered.
            super.observeForever(wrappers.getOrPut(observer) { NewValuesObserver(this, observer) })
        }

        override fun removeObserver(observer: Observer<T>) {
            super.removeObserver(wrappers.remove(observer) ?: observer)
        }
    }

    private class NewValuesObserver<T>(
        private val liveData: BusLiveData<T>,
        private val observer: Observer<T>
    ) : Observer<T> {
        /**
         * Example: a channel set twice has version 2, so this stores 2; the held value LiveData
         * replays on attach fails 2 > 2 and is skipped, while the next setValue makes 3 and is
         * delivered.
         */
        private val startVersion = liveData.version

        override fun onChanged(t: T?) {
            if (liveData.version > startVersion) {
                observer.onChanged(t)
            }
        }
    }

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun get(): LiveDataBus = instance
    }
}
