/*
 * Holds a CompositeDisposable for a lifecycle owner. It registers itself as an observer on
 * construction, and on destroy it disposes everything and unregisters.
 */
package com.belnofen.common_library.extensionfunc

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

class DisposableLifecycleObserver(private val lifecycleOwner: LifecycleOwner) : LifecycleObserver, RxLifecycleOwner {

    override var disposables: CompositeDisposable? = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposeAll()
        lifecycleOwner.lifecycle.removeObserver(this)
        // Also removes the owner's entry from rxLifecycleMap.
        rxLifecycleMap.remove(lifecycleOwner)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
