/*
 * Lets one lifecycle owner at a time observe a one-shot event built on SingleLiveEventV2.
 */
package com.veldatia.core.app

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer

import java.lang.ref.WeakReference

/**
 * 描述：通过safeObserve监听时，会先移除上一个LifecycleOwner的所有观察者，再用新的owner进行监听
 */
class SafeMutableLiveData<T> : SingleLiveEventV2<T>() {

    private var lastLifecycleOwner: WeakReference<LifecycleOwner>? = null

    fun safeObserve(owner: LifecycleOwner, observer: Observer<T>) {

        // The previous owner is held weakly, so if it was already collected nothing is removed;
        // passing the same owner again also clears its earlier observers.
        lastLifecycleOwner?.get()?.let { removeObservers(it) }
        lastLifecycleOwner = WeakReference(owner)

        observe(owner, observer)
    }
}
