package com.veldatia.one.utils.extensionfunc

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData

/*
 * The extensions of this package in the call form their callers use: the receiver as the first argument.
 */

fun emptyProcess(text: String?): String = text.emptyProcess()

fun <T> observe(liveData: MutableLiveData<T>, owner: LifecycleOwner, method: (t: T?) -> Unit) = liveData.observe(owner, method)
