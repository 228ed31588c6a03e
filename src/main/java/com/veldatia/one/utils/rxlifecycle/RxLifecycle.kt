package com.veldatia.one.utils.rxlifecycle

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
    rxLifecycleMap[owner] = observer
    return observer
}
