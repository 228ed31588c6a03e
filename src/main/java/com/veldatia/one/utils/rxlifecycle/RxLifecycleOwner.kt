package com.veldatia.one.utils.rxlifecycle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * RxJava生命周期管理接口
 */
interface RxLifecycleOwner {

    var disposables: CompositeDisposable?

    fun addDisposable(dis: Disposable) {
        disposables?.add(dis)
    }

    fun disposeAll() {
        disposables?.clear()
        // Later adds are ignored rather than disposed right away.
        disposables = null
    }

}
