/*
 * Loads a sleep guide's detail by its code and publishes it as one-shot live events. These are the
 * whole bean, the default duration as a minutes label, and every offered duration as a label. The
 * raw default duration is also kept as a plain field.
 */
package com.veldatia.one.app.tools.sleep.helper

import com.veldatia.core.http.handleError
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.SleepGuideDetailBean
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.handleRespV2
import kotlinx.coroutines.launch

class SleepGuideVm : BHVM() {

    /**
     * Default duration in minutes from the last successful load, and 0 before any load.
     */
    var mDefaultDuration = 0

    var mData = SingleLiveEvent<SleepGuideDetailBean>()

    var mTime = SingleLiveEvent<String>()

    var mTimeList = SingleLiveEvent<ArrayList<String>>()


    fun getData(code: String?) {
        // With a null code no request is made and no event fires.
        code?.let {
            coroutineSupport.launch {

                try {
                    // A null at any step (response, handled result or data) leaves every value
                    // unchanged.
                    HealthyRepository.getSleepDetail(code)?.run {
                        handleRespV2()?.let {
                            it.data?.let { data ->
                                mData.value = data
                                // A default_duration of 30 becomes "30分钟".
                                mTime.value = "${data.default_duration}分钟"
                                mDefaultDuration = data.default_duration
                                val tempDuration = arrayListOf<String>()
                                // A null durations list still posts an empty list.
                                data.durations?.forEach { item ->
                                    tempDuration.add("${item}分钟")
                                }
                                mTimeList.value = tempDuration
                            }
                        }
                    }
                } catch (e: Exception) {
                    // On failure the error is reported and printed, and previously posted values
                    // stay.
                    e.handleError()
                    e.printStackTrace()
                }

            }
        }
    }
}
