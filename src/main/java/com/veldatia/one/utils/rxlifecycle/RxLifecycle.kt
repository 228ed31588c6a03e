package com.veldatia.one.utils.rxlifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import java.util.HashMap

val rxLifecycleMap = HashMap<LifecycleOwner, DisposableLifecycleObserver>()

fun getObserver(owner: LifecycleOwner): DisposableLifecycleObserver {
    // A key mapped to null falls through and gets a new observer.
    if (rxLifecycleMap.containsKey(owner)) {
        val observer = rxLifecycleMap[owner]
        if (observer != null) {
            return observer
        }
    }
    val observer = DisposableLifecycleObserver(owner)
    if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
        rxLifecycleMap[owner] = observer
    } else {
        // A destroyed owner sends no ON_DESTROY, so adds to this observer are disposed at once.
        observer.disposeAll()
    }
    return observer
}
