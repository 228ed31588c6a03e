/*
 * Disposables gather in a composite until disposeAll clears it and nulls the field.
 */
package com.veldatia.one.utils.rxlifecycle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * RxJava生命周期管理接口
 */
interface RxLifecycleOwner {

    var disposables: CompositeDisposable?

    fun addDisposable(dis: Disposable) {
        // Once disposables is null, the disposable is disposed immediately.
        disposables?.add(dis) ?: dis.dispose()
    }

    fun disposeAll() {
        disposables?.clear()
        // Later adds are disposed right away.
        disposables = null
    }

}
