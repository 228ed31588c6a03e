/*
 * Rx helpers tie a Disposable to a lifecycle owner's observer, compose streams through
 * IOtoUITransformer or onto IO and main schedulers with retry, and unwrap BooheeResponse into its
 * data or an error.
 */
package com.belnofen.common_library.extensionfunc

import android.arch.lifecycle.LifecycleOwner
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.exception.BHException
import com.belnofen.common_library.model.BooheeResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun Disposable.addToOwner(owner: LifecycleOwner?) {
    // A null owner leaves the disposable neither tracked nor disposed.
    owner?.run {
        getObserver(this).addDisposable(this@addToOwner)
    }
}


fun <T> Observable<T>.io2main(): Observable<T> = this.compose(IOtoUITransformer<T>())

fun Completable.io2main(): Completable = this.compose(IOtoUITransformer<Any>())

/**
 * 线程转换，io 2 ui 。
 * retry 2 times,delay 3000ms
 */
fun <T> Observable<T>.io2mainWithRetry(): Observable<T> {
    // With RetryDelay(2, 3000), the first error waits 3000 ms and the second waits 6000 ms before
    // resubscribing, and a third error is passed on.
    return compose { upstream ->
        upstream.subscribeOn(Schedulers.io())
                .retryWhen(RetryDelay(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * 压缩并转换 BooheeResponse<T> -> T
 */
fun <T> Observable<BooheeResponse<T>>.safeHandleResp(): Observable<T> {
    return this.compose { upstream ->
        upstream.flatMap { respT ->
            if (respT.success) {
                // A successful response emits its data once and then completes.
                createData(respT.data)
            } else {
                // A failed response ends the stream with a BHException that carries msg.
                Observable.error(BHException(respT.msg))
            }
        }
    }
}

/**
 * 产生一个 Observable<T>
 * @param data T
 * @return Observable<T>
 */
fun <T> createData(data: T): Observable<T> {
    return Observable.create { emitter ->
        try {
            // If onNext throws, the exception goes to onError instead of escaping create.
            emitter.onNext(data)
            emitter.onComplete()
        } catch (e: Exception) {
            return@create emitter.onError(e)
        }
    }
}
