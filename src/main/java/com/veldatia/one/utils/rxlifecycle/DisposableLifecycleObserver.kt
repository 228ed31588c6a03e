/*
 * Ties a CompositeDisposable to one LifecycleOwner: construction registers it as an observer, adds
 * go to the composite, and ON_DESTROY disposes everything and unregisters it.
 */
package com.veldatia.one.utils.rxlifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DisposableLifecycleObserver(private val lifecycleOwner: LifecycleOwner) : LifecycleObserver, RxLifecycleOwner {

    override var disposables: CompositeDisposable? = CompositeDisposable()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun addDisposable(dis: Disposable) {
        super.addDisposable(dis)
    }

    override fun disposeAll() {
        super.disposeAll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Afterwards disposables is null, so later adds to this instance are disposed at once.
        disposeAll()
        lifecycleOwner.lifecycle.removeObserver(this)
        // Dropping the shared map entry makes the next getObserver for this owner build a fresh
        // observer instead of returning this spent one.
        rxLifecycleMap.remove(lifecycleOwner)
    }
}
