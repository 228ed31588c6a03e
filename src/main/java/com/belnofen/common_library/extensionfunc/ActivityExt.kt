/*
 * Extensions that tie RxJava subscriptions to activity lifecycles and observe LiveData.
 * Disposables go into a BaseActivity's activityLifecycle container, either of a given activity or,
 * through addToTop, of the AppManager's top or current activity. subscribeExt subscribes with
 * HttpErrorConsumer as the error handler and registers the result that way.
 */
package com.belnofen.common_library.extensionfunc

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import com.veldatia.core.app.AppManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.core.app.BaseActivity
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Returns null when activityLifecycle is null, and the disposable is then not tracked.
 */
fun BaseActivity.addTo(disposable: Disposable): Unit? = this.activityLifecycle?.add(disposable)


fun Disposable.addTo(activity: BaseActivity): Unit? = activity.addTo(this)

/**
 * A null activity or one that is not a BaseActivity leaves the disposable untracked.
 */
fun Disposable.addTo(activity: Activity?) {
    if (activity is BaseActivity) {
        addTo(activity)
    }
}

fun <T> Observable<T>.composeExt(): Observable<T> {
    return compose(IOtoUITransformer())
}

fun <T> Observable<T>.subscribeExt(unit: (data: T) -> Unit) {
    subscribe(io.reactivex.functions.Consumer {
        unit(it)
    }, HttpErrorConsumer()).addToTop()
}

fun <T> Observable<T>.subscribeExt() {
    subscribe(io.reactivex.functions.Consumer {

    }, HttpErrorConsumer()).addToTop()
}

fun <T> Single<T>.subscribeExt(unit: (data: T) -> Unit) {
    subscribe(io.reactivex.functions.Consumer {
        unit(it)
    }, HttpErrorConsumer()).addToTop()
}

/**
 * Tries topActivity first; if neither it nor currentActivity is a BaseActivity, the disposable is
 * not tracked.
 */
fun Disposable.addToTop() {
    val appManager = AppManager.getAppManager()
    if (appManager.topActivity is BaseActivity) {
        this.addTo(appManager.topActivity as BaseActivity)
    } else if (appManager.currentActivity() is BaseActivity) {
        this.addTo(appManager.currentActivity() as BaseActivity)
    }
}

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Boolean {
    return compositeDisposable.add(this)
}

fun <T> LifecycleOwner.observeData(liveData: LiveData<T>?, block: T?.() -> Unit) {
    liveData?.observe(this, Observer {
        it.block()
    })
}
