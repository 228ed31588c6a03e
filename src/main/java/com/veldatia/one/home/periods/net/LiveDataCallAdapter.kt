package com.veldatia.one.home.periods.net

import android.arch.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the call once, when the LiveData first gets an active observer, and posts the parsed
 * ApiResponse; an HTTP error without body or a failed call posts an ApiResponse with no data and
 * the error code (-1 for a failed call) and message.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<R>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): LiveData<R> = object : LiveData<R>() {
        private val started = AtomicBoolean(false)

        override fun onActive() {
            super.onActive()
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<R> {
                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        postValue(response.body() ?: failure(response.code(), response.message()))
                    }

                    override fun onFailure(call: Call<R>, t: Throwable) {
                        postValue(failure(-1, t.message ?: ""))
                    }
                })
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun failure(code: Int, message: String): R = ApiResponse<Any>(null, code, message) as R
}
