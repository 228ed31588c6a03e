/*
 * Counts seconds on the main thread until shortly after the latest of several deadlines, and
 * publishes each tick to a MediatorLiveData. The instance registers itself with the owner's
 * lifecycle when built. initTime drops the previous LiveData and subscription before starting new
 * ones, and onDestroy disposes the subscription and unregisters. Callers must re-read
 * countDownLiveData after every initTime, because each call creates a fresh LiveData.
 */
package com.veldatia.boohee_shop.common.util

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
import java.util.concurrent.TimeUnit

class CommonCountDownUtils(val lifecycleOwner: LifecycleOwner) :LifecycleObserver{

    /**
     * This returns liveData, so it is null before the first initTime and after onDestroy.
     */
    val countDownLiveData
        get() = liveData

    var liveData: MediatorLiveData<Long>? = null
    var mDisposable :Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @SuppressLint("SimpleDateFormat")
    fun initTime(countDownTimes:List<Long>, current_time: String?){
        // Observers that were attached through lifecycleOwner to the previous LiveData are
        // detached, so they stop getting ticks.
        countDownLiveData?.apply {
            removeObservers(lifecycleOwner)
            liveData = null
        }
        liveData = MediatorLiveData()
        if (mDisposable!=null && mDisposable?.isDisposed == false) {
            mDisposable?.dispose()
        }

        val currentMills = TimeUtils.string2MillisV2(current_time, DateFormatUtils.UTC_FORMAT)
        // Example: the latest deadline is 100000 ms after the current time, so endTime is 105000.
        // An empty list gives null, and no timer starts.
        val endTime = countDownTimes.maxOrNull()?.minus(currentMills)?.plus(5*1000L)//比最大的延后五秒钟
        endTime?.let {
            var times =  (it/1000).toInt()
            // Sub-second values truncate to 0 and get 5 ticks. So do deadlines that passed more
            // than five seconds ago.
            if (times <=0) {
                times = 5 //如果时间不大于零再给5s补丁
            }
            mDisposable = Observable.interval(1000 ,  TimeUnit.MILLISECONDS)
                .take(times.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The values emitted are 0, 1 … times-1. They are elapsed seconds, not
                            // seconds remaining.
                            liveData?.value = it
                        },
                        HttpErrorConsumer()
                )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        if (mDisposable!=null && mDisposable?.isDisposed == false) {
            mDisposable?.dispose()
        }
        countDownLiveData?.apply {
            removeObservers(lifecycleOwner)
            liveData = null
        }
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
