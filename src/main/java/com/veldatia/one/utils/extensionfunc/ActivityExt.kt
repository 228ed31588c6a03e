/*
 * Rx disposables are attached to a BaseActivity's activityLifecycle or to a CompositeDisposable
 * for later release.
 */
package com.veldatia.one.utils.extensionfunc

import android.app.Activity
import com.veldatia.core.app.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addTo(activity: BaseActivity) = activity.addTo(this)

/**
 * Any other Activity type leaves the disposable untracked and undisposed.
 */
fun Disposable.addTo(activity: Activity) {
    if (activity is BaseActivity) {
        activity.addTo(this)
    }
}

fun BaseActivity.addTo(disposable: Disposable) = activityLifecycle?.add(disposable)

fun Disposable.addTo(compositeDisposable: CompositeDisposable) = compositeDisposable.add(this)
