/*
 * Base helper that observes an Android lifecycle and holds a context, a listener and a disposable
 * container for subclasses. The annotated methods run as lifecycle events arrive. onDestroy
 * releases all three, so subclasses may use them only between creation and destruction.
 */
package com.belnofen.common_library.base.helper

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.veldatia.core.util.progresshud.ProgressHUD

import io.reactivex.disposables.CompositeDisposable

open class BaseMVPHelper<V : IMVPListener>(context: Context, mListener: V) : LifecycleObserver {

    protected var mContext: Context? = context
    protected var mListener: V? = mListener

    /**
     * Subclasses add their Rx subscriptions here so onDestroy can cancel them together.
     */
    protected val compositeDisposable: CompositeDisposable = CompositeDisposable()

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStop() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // clear() cancels the subscriptions but keeps the container reusable. Nulling the
        // references afterwards lets go of the context and listener.
        compositeDisposable.clear()

        mContext = null
        mListener = null
    }

    protected fun dismissLoading() {
        ProgressHUD.dismiss()
    }

    protected fun showLoading() {
        // mContext must still be an AppCompatActivity here. After onDestroy it is null, and the
        // cast throws.
        ProgressHUD.showLoading(mContext as AppCompatActivity)
    }

    fun onNewIntent(intent: Intent) {

    }

    open fun onBackPressed() {

    }
}
