package com.veldatia.one.ui.helper

import android.app.Activity
import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.LifecycleTransformer
import io.reactivex.subjects.PublishSubject

/**
 * Base of the helpers that do a fragment's requests. The fragment calls onDestroyView when its
 * view goes; streams composed with bindToLifecycle() end then.
 */
open class BaseFragmentHelper @JvmOverloads constructor(activity: Activity?, context: Context? = null) : LifecycleObserver {

    protected var mActivity: Activity? = activity
    protected var mCtx: Context? = context ?: activity

    private val destroyView = PublishSubject.create<Int>()

    fun <T> bindToLifecycle(): LifecycleTransformer<T> = LifecycleTransformer(destroyView)

    fun showLoading() {
        (mActivity as? BaseActivity)?.showLoading()
    }

    fun dismissLoading() {
        (mActivity as? BaseActivity)?.dismissLoading()
    }

    open fun onDestroyView() {
        destroyView.onNext(0)
        mActivity = null
        mCtx = null
    }
}
