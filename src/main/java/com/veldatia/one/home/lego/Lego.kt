/*
 * Lego ties one optional view to a value of type T, filled either directly through feed or by
 * load, which subscribes on the main thread to the Observable from provideSourceData and passes
 * each result to renderView. Attaching the view emits 9 and calls bindEvent; detaching calls clean
 * and then emits 8. bindToLifecycle hands LifecycleTransformer only the 8 values, which ties the
 * loaded stream to the view's detach.
 */
package com.veldatia.one.home.lego

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.one.datalayer.utils.LifecycleTransformer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Lego
 * <p>
 * Lego : A data driven component
 *
 * @param <T> data type
 */
abstract class Lego<T>(val view: View?) : View.OnAttachStateChangeListener {
    var data: T? = null
    val context: Context? = view?.context
    private val lifecycleSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Inflates with attachToRoot false, so the view is not added to parent here and the caller
     * must add it.
     */
    constructor(@LayoutRes layoutId: Int, parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    /**
     * If the view is already attached at construction, no attach event will follow, so the attach
     * callback is run here directly.
     */
    init {
        view?.let {
            it.addOnAttachStateChangeListener(this)
            if (ViewCompat.isAttachedToWindow(it)) {
                onViewAttachedToWindow(it)
            }
        }
    }

    open fun load() {
        // When provideSourceData returns null, the elvis branch renders the current data once
        // instead of subscribing.
        provideSourceData()?.observeOn(AndroidSchedulers.mainThread())
                ?.compose<T>(bindToLifecycle())
                ?.subscribe({ t ->
                    data = t
                    view?.run { renderView(data) }
                }, { throwable ->
                    throwable.printStackTrace()
                    // On error, the last stored data is rendered again before netError runs.
                    view?.run {
                        renderView(data)
                        netError()
                    }
                }) ?: view?.run { renderView(data) }
    }

    /**
     * 直接注入数据
     * @param data data
     */
    fun feed(data: T) {
        this.data = data
        this.view?.run { renderView(data) }
    }

    protected open fun provideSourceData(): Observable<T>? {
        return null
    }

    protected open fun clean() {}
    protected open fun bindEvent() {}
    protected open fun netError() {}
    protected open fun renderView(data: T?) {}

    override fun onViewAttachedToWindow(v: View) {
        lifecycleSubject.onNext(9)
        this.bindEvent()
    }

    override fun onViewDetachedFromWindow(v: View) {
        this.clean()
        lifecycleSubject.onNext(8)
    }

    // completes the bound stream once the view is detached
    protected fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return LifecycleTransformer(lifecycleSubject.filter { it -> it == 8.toInt() })
    }
}
