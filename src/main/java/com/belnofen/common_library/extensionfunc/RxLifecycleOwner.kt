package com.belnofen.common_library.extensionfunc

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface RxLifecycleOwner {

    var disposables: CompositeDisposable?

    fun addDisposable(dis: Disposable) {
        disposables?.add(dis) ?: dis.dispose()
    }

    fun disposeAll() {
        disposables?.clear()
        // After this, addDisposable disposes every new disposable at once.
        disposables = null
    }

}
