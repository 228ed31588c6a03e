/*
 * Keeps one DisposableLifecycleObserver per LifecycleOwner in a global map. getObserver returns
 * the stored observer, or creates one and caches it only while the owner is not destroyed.
 */
package com.belnofen.common_library.extensionfunc

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

val rxLifecycleMap = hashMapOf<LifecycleOwner, DisposableLifecycleObserver>()

fun getObserver(owner: LifecycleOwner): DisposableLifecycleObserver {
    return if (rxLifecycleMap.contains(owner)) {
        rxLifecycleMap[owner] ?: DisposableLifecycleObserver(owner).also {
            rxLifecycleMap[owner] = it
        }
    } else {
        DisposableLifecycleObserver(owner).also {
            // A destroyed owner is never cached, so each call for it builds a fresh observer.
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                rxLifecycleMap[owner] = it
            } else {
                // A destroyed owner sends no ON_DESTROY, so adds here are disposed at once.
                it.disposeAll()
            }
        }
    }
}
