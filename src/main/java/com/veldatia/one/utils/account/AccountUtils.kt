/*
 * Reads the current user from UserRepository inside an RxJava Observable, composes it with
 * IOtoUITransformer and hands the value to a callback, sending errors to HttpErrorConsumer. Both
 * overloads build the same pipeline and differ only in the callback's form. Each subscription is
 * added to the caller's CompositeDisposable, so disposing that container also disposes this
 * request.
 */
package com.veldatia.one.utils.account

import android.annotation.SuppressLint
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.User
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("CheckResult")
object AccountUtils {

    /**
     * block is crossinline because it runs inside the subscribe lambda, so it cannot return from
     * the caller.
     */
    inline fun getUser(
        compositeDisposable: CompositeDisposable,
        crossinline block: (User) -> Unit
    ) {
        Observable
            .create<User> {
                // The read happens only once the Observable is subscribed, not when getUser is
                // called.
                val user = UserRepository.getUser()
                it.onNext(user)
            }
            .compose(IOtoUITransformer())
            .subscribe({
                block(it)
            }, HttpErrorConsumer())
            .addTo(compositeDisposable)
    }

    inline fun getUser(
        compositeDisposable: CompositeDisposable,
        response: ResponseData<User>
    ) {
        Observable
            .create<User> {
                val user = UserRepository.getUser()
                it.onNext(user)
            }
            .compose(IOtoUITransformer())
            .subscribe({
                response.onResponse(it)
            }, HttpErrorConsumer())
            .addTo(compositeDisposable)
    }

    /**
     * Callback form for the second overload; onResponse receives the emitted user.
     */
    interface ResponseData<T> {
        fun onResponse(data: T)
    }
}
