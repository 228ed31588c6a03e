/*
 * Plugs LiveData into Retrofit: a method returning LiveData<ApiResponse<T>> gets a
 * LiveDataCallAdapter built with ApiResponse<T>, and any other return type gets null, so Retrofit
 * tries its other factories.
 */
package com.veldatia.one.home.periods.net

import android.arch.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit):
            CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        // For LiveData<ApiResponse<Profile>> this is ApiResponse<Profile>; a raw LiveData with no
        // type argument fails this cast with ClassCastException.
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType = getRawType(observableType)
        if (rawObservableType != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be ApiResponse")
        }
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }
        return LiveDataCallAdapter<Any>(observableType)
    }
}
