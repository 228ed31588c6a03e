/*
 * Base class that binds a view to data of type T and tracks whether the view is attached to a
 * window. Attach and detach events are published into a BehaviorSubject and forwarded to the
 * bindEvent and clean hooks. Subclasses supply data through provideSourceData, which load
 * subscribes to on the main thread and ties to the detach event. They can also push data directly
 * with feed. Both paths store the value in data and call renderView only when a view exists.
 */
package com.belnofen.common_library.widgets

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.util.LifecycleTransformer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

abstract class Lego<T>(val view: View?) : View.OnAttachStateChangeListener {

    constructor(
        @LayoutRes layoutRes: Int,
        parent: ViewGroup
    ) : this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    /**
     * Holds the latest lifecycle value. Because it is a BehaviorSubject, a late subscriber at once
     * receives the last state, e.g. 8 when the view is already detached.
     */
    private val lifecycleSubject = BehaviorSubject.create<Int>()
    val context: Context? = view?.context
    var data: T? = null

    /**
     * This runs after lifecycleSubject is set up because that property is declared earlier. A view
     * that is already attached gets no attach callback, so the hook is called by hand to emit 9
     * and run bindEvent.
     */
    init {
        view?.apply {
            addOnAttachStateChangeListener(this@Lego)
            if (ViewCompat.isAttachedToWindow(this)) {
                onViewAttachedToWindow(this)
            }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        // 9: attached
        lifecycleSubject.onNext(9)
        bindEvent()
    }

    override fun onViewDetachedFromWindow(v: View) {
        // clean runs before 8 is emitted, so subclass cleanup happens before streams bound through
        // bindToLifecycle see the detach.
        clean()
        // 8: detached
        lifecycleSubject.onNext(8)
    }

    protected open fun provideSourceData(): Observable<T>? = null

    protected open fun renderView(data: T?) {}

    protected open fun netError() {}

    protected open fun bindEvent() {}

    protected open fun clean() {}

    /**
     * The method's own type parameter shadows the class T. The transformer receives a stream that
     * emits only the detached value 8.
     */
    protected fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return LifecycleTransformer(lifecycleSubject.filter { state ->
            state == 8
        })
    }

    open fun load() {
        provideSourceData()?.observeOn(AndroidSchedulers.mainThread())
            ?.compose(bindToLifecycle<T>())
            ?.subscribe(Consumer<T?> { data ->
                this.data = data
                if (view != null) {
                    renderView(this.data)
                }
            }, Consumer<Throwable?> { throwable ->
                throwable.printStackTrace()
                if (view != null) {
                    // On error, the previously stored data, which may be null, is rendered again
                    // before netError is called.
                    renderView(this.data)
                    netError()
                }
            })
            ?: if (view != null) {
                // This is reached only when provideSourceData returns null, because subscribe
                // otherwise returns a non-null Disposable. The current data is rendered as it is.
                renderView(this.data)
            }
    }

    fun feed(data: T) {
        this.data = data
        if (view != null) {
            renderView(this.data)
        }
    }
}
