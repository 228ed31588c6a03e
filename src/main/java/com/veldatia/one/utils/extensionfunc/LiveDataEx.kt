/*
 * Lets a MutableLiveData be observed with a Kotlin lambda, wrapped in an Observer, receiving each
 * value, possibly null.
 */
package com.veldatia.one.utils.extensionfunc

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.NonNull

fun <T> MutableLiveData<T>.observe(@NonNull owner: LifecycleOwner, @NonNull method: (t: T?) -> Unit) {
    this.observe(owner, Observer {
        method(it)
    })
}
