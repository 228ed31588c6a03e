/*
 * Rx extensions: bind a disposable to an owner's lifecycle via the shared observer map, run work
 * on IO with delayed retries then observe on main, and unwrap response envelopes into data or an
 * error.
 */
package com.veldatia.one.utils.rxlifecycle

import android.arch.lifecycle.LifecycleOwner
import com.veldatia.one.datalayer.utils.BHException
import com.veldatia.one.model.base.BooheeResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 自动在LifecycleOwner生命周期管理
 */
fun Disposable.addToOwner(owner: LifecycleOwner) {
    getObserver(owner).addDisposable(this)
}

/**
 * 切换IO-MAIN线程，并带有重试机制
 */
fun <T : Any> Observable<T>.io2mainWithRetry(): Observable<T> {
    // Retries resubscribe upstream, so a failed call is run again on the IO scheduler, up to two
    // more times, waiting 3 s then 6 s.
    return this.compose { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .retryWhen(RetryDelay(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * 安全地转换响应数据为T
 */
fun <T : Any> Observable<BooheeResponse<T>>.safeHandleResp(): Observable<T> {
    return this.compose { upstream: Observable<BooheeResponse<T>> ->
        upstream.flatMap { response: BooheeResponse<T> ->
            if (response.success) {
                createData(response.data)
            } else {
                // A failed response becomes a BHException carrying its msg, ending the stream.
                Observable.error(BHException(response.msg))
            }
        }
    }
}

fun <T : Any> createData(data: T): Observable<T> {
    return Observable.create { emitter: ObservableEmitter<T> ->
        try {
            emitter.onNext(data)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
