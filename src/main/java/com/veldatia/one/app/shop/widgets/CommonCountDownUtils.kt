/*
 * Runs a once-per-second ticker whose tick index is written into a MediatorLiveData, with cleanup
 * tied to a LifecycleOwner. The constructor registers the object as that owner's observer.
 * initTime must run before getCountDownLiveData returns anything useful: each call disposes any
 * running ticker, replaces the LiveData, and derives the tick count from the latest target time
 * and a current-time string. On ON_DESTROY the ticker is disposed, the LiveData is dropped and the
 * observer is unregistered, so getCountDownLiveData then returns null.
 */
package com.veldatia.one.app.shop.widgets

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.OnLifecycleEvent

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class CommonCountDownUtils(
        val lifecycleOwner: LifecycleOwner
) : LifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    var liveData: MediatorLiveData<Long>? = null

    var mDisposable: Disposable? = null


    @SuppressLint("SimpleDateFormat")
    fun initTime(countDownTimes: List<Long>, current_time: String?) {
        // Observers of the old LiveData are removed because a new instance replaces it; views must
        // fetch the new one after each initTime.
        liveData?.let {
            it.removeObservers(lifecycleOwner)
            liveData = null
        }
        liveData = MediatorLiveData()


        mDisposable?.let {
            if (!it.isDisposed)
                mDisposable?.dispose()
        }

        val currentTimeMillis = TimeUtils.string2MillisV2(current_time, DateFormatUtils.UTC_FORMAT)

        // 距最晚时间点的间隔，额外多留 5 秒
        val endTime = countDownTimes.max()?.let {
            // Example: a latest target 30 s after the current time gives 30000 + 5000 = 35000 ms.
            // An empty list makes max() null, so no ticker starts.
            it - currentTimeMillis + 1000 * 5
        }

        endTime?.let {
            // 35000 ms becomes 35 ticks. A non-positive count, when the latest target is more than
            // five seconds past, falls back to five ticks.
            var i = (it / 1000).toInt()
            if (i <= 0) {
                i = 5
            }

            // interval emits 0, 1, 2 and so on, the first after one second, so the LiveData holds
            // elapsed seconds rather than remaining ones.
            mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .take(i.toLong())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer {
                                // The field is read on each tick, so nothing is written once
                                // onDestroy has set it to null.
                                liveData?.let { liveData ->
                                    liveData.value = it
                                }
                            },
                            HttpErrorConsumer()
                    )
        }
    }

    fun getCountDownLiveData(): MediatorLiveData<Long>? {
        return liveData
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mDisposable?.let {
            if (!it.isDisposed)
                mDisposable?.dispose()
        }

        liveData?.let { liveData ->
            liveData.removeObservers(lifecycleOwner)
            this.liveData = null
        }
        lifecycleOwner.lifecycle.removeObserver(this)
    }

}
