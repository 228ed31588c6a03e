package com.belnofen.common_library.extensionfunc

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface RxLifecycleOwner {

    var disposables: CompositeDisposable?

    fun addDisposable(dis: Disposable) {
        disposables?.add(dis)
    }

    fun disposeAll() {
        disposables?.clear()
        // After this, addDisposable drops every disposable without tracking it.
        disposables = null
    }

}
