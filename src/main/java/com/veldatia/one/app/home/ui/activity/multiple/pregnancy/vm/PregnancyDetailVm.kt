/*
 * Loads pregnancy week content for a screen: the documents for the week held in mCurrentWeek, and
 * the list of weekly entries. Each loader launches a coroutine on coroutineSupport, cast to
 * CoroutineScope, and unwraps the repository response. It then posts non-null data to a
 * SingleLiveEvent that the screen observes, and hands any exception to handleError. The caller has
 * to set mCurrentWeek before calling getWeekDoc, or nothing is requested.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm

import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.PregnancyWeekDetail
import com.belnofen.common_library.model.pregnancy.PregnancyWeeklyRsp
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PregnancyDetailVm : BHVM() {

    /**
     * Holds the documents for one week, and only ever receives data from getWeekDoc.
     */
    var mWeekDocData: SingleLiveEvent<List<PregnancyWeekDetail>> = SingleLiveEvent()
    var mWeekListData:SingleLiveEvent<List<PregnancyWeeklyRsp>> = SingleLiveEvent()
    var mCurrentWeek:SingleLiveEvent<Int> = SingleLiveEvent()

    fun getWeekDoc(page_from:String){
        // With no current week, no request is made and no message is shown. The week sent is read
        // again when the coroutine runs.
        mCurrentWeek.value?.let {
            (coroutineSupport as CoroutineScope).launch {
                try {
                    // failed responses show their message and yield no data
                    val doctor = HealthyRepository.getWeeklyDocData(mCurrentWeek.value!!,page_from)?.let {
                        if (it.isSuccessful()) it else {
                            BHToastUtil.show(it.message())
                            null
                        }
                    }?.data

                    // A null response, a failed one or null data leaves mWeekDocData unchanged, so
                    // observers get no event.
                    if (doctor != null) {
                        mWeekDocData.value = doctor!!
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }

        }
    }

    fun getWeekListData(){
        (coroutineSupport as CoroutineScope).launch {
            try {
                val data = HealthyRepository.getWeeklyListData()?.let {
                    if (it.isSuccessful()) it else {
                        BHToastUtil.show(it.message())
                        null
                    }
                }?.data

                // As in getWeekDoc, a missing or failed result posts nothing to mWeekListData.
                if (data != null) {
                    mWeekListData.value = data!!
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

}
