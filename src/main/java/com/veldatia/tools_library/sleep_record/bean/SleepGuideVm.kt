/*
 * Fetches the sleep guide detail for a code on the view model's coroutine scope and publishes it
 * as single-fire events: the whole bean, its default duration as a minutes label and every offered
 * duration as a list of labels. The raw default duration is also kept in a plain field.
 */
package com.veldatia.tools_library.sleep_record.bean

import com.veldatia.core.http.handleError
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.SleepGuideDetailBean
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.handleRespV2
import kotlinx.coroutines.launch

class SleepGuideVm : BHVM() {

    var mData = SingleLiveEvent<SleepGuideDetailBean>()
    var mTime =SingleLiveEvent<String>()
    var mTimeList =SingleLiveEvent<ArrayList<String>>()
    var mDefaultDuration = 0

    fun getData(code: String?) {
       // A null code starts no request. Any exception is passed to handleError and printed, and
       // earlier values stay as they were.
       code?.let { coroutineSupport.launch {
         try {
             HealthyRepository.getSleepDetail(code)?.handleRespV2()?.let {
                 it.data?.let {
                     mData.value = it
                     // Each label is the number followed by the minutes suffix, so 30 becomes
                     // "30分钟".
                     mTime.value = "${it.default_duration}分钟"
                     mDefaultDuration = it.default_duration
                     var timeList = arrayListOf<String>()
                     it.durations?.forEach {
                         timeList.add("${it}分钟")
                     }
                     mTimeList.value =timeList
                 }
             }
         }catch (e:Exception){
             e.handleError()
             e.printStackTrace()
         }
       } }

    }
}
