package com.veldatia.one.app.tools.sleep.helper

import android.arch.lifecycle.MutableLiveData
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.TimeUtils
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.TrainingContent
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class SleepTrainVm : BHVM() {

    /**
     * Ticks every 1000 ms after a first 1000 ms delay; it is created once and shared by every job
     * that start() launches, so after cancel() closes it, later start() calls post no more times.
     */
    private val tickerChannel = ticker(1000, 1000)
    var job: Job? = null
    /**
     * Filled from default_duration in getData.
     */
    var mDefaultDuration = 0
    /**
     * Holds training_duration alone, while mTotalRemain also adds the preparation time.
     */
    var mTotalTime = 0
    var mList: MutableList<TrainingContent> = mutableListOf()

    var mTotalRemain = SingleLiveEvent<Int>() //总剩余时间
    var mCurrentPos = SingleLiveEvent<Int>() //当前位置
    var mCurrentTime = SingleLiveEvent<Int>() //剩余时间
    var mCurrentBean = SingleLiveEvent<TrainingContent>() //当前训练课程
    var mBegin = SingleLiveEvent<Boolean>() //是否开始
    var mTimeData = MutableLiveData<Long>() //当前时间


    fun getData(code: String?) {
        // A null code skips the request, so no list is built and the timer is not started.
        if (code == null) {
            return
        }
        coroutineSupport.launch {
            try {
                HealthyRepository.getSleepDetail(code)?.let { response ->
                    // 请求失败时提示服务端返回的信息
                    val result = if (response.isSuccessful()) {
                        response
                    } else {
                        BHToastUtil.show(response.message())
                        null
                    }
                    // Runs only when the response succeeded and carries data; a failure shows the
                    // message and leaves mList unchanged.
                    result?.data?.run {
                        mList.clear()
                        // The list always begins with one preparation step built from
                        // preparation_duration.
                        mList.add(
                            TrainingContent(
                                "prepare_code",
                                training_title,
                                preparation_duration,
                                "预备"
                            )
                        )
                        var inhale: TrainingContent? = null
                        var hold: TrainingContent? = null
                        var exhale: TrainingContent? = null
                        // Entries with any other code are ignored, and when a code repeats, the
                        // last one wins.
                        training_content?.forEach {
                            when (it.code) {
                                "inhale" -> {
                                    inhale = it
                                }
                                "hold" -> {
                                    hold = it
                                }
                                "exhale" -> {
                                    exhale = it
                                }
                            }
                        }

                        // With training_count 3 and all three phases present, mList holds 1 + 9 =
                        // 10 entries; a missing phase is simply left out, and a count of 0 or less
                        // leaves only the preparation step.
                        repeat(training_count) {
                            inhale?.let { mList.add(it) }
                            hold?.let { mList.add(it) }
                            exhale?.let { mList.add(it) }
                        }
                        mTotalTime = training_duration
                        // With training_duration 300 and preparation_duration 10, this publishes
                        // 310.
                        mTotalRemain.value = training_duration + preparation_duration
                        mCurrentPos.value = 0
                        mBegin.value = true
                        mDefaultDuration = default_duration
                        start()
                    }
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }


    }

    fun start() {
        //首先取消上一个任务
        job?.cancel()
        try {
            //开启一个协程计时器，每秒发送当前时间
            job = GlobalScope.launch {
                for (event in tickerChannel) {
                    // postValue is used because this loop runs off the main thread.
                    mTimeData.postValue(TimeUtils.getRealTimeNow())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancel() {
        job?.cancel()
        // Closing the shared ticker is final for this instance, unlike pause().
        tickerChannel.cancel()
    }

    //取消任务
    fun pause() {
        // Stops posting times but leaves the ticker open, so start() can resume it.
        job?.cancel()
    }

}
