/*
 * Gathers data for an in-pregnancy home screen from two sources: a home summary from
 * HealthyRepository and a health profile from RecordRepository, whose tools list is scanned for
 * two entries. getData starts both loaders. Each loader launches its own coroutine, so their
 * results arrive independently and in no fixed order. Results are posted to SingleLiveEvent fields
 * for the screen to observe, and exceptions are passed to handleError.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm

import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.PregnancyIngHomeRsp
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PregnancyIngVm : BHVM() {

    var mHomeData: SingleLiveEvent<PregnancyIngHomeRsp> = SingleLiveEvent()
    var mKegelData: SingleLiveEvent<ToolsBean> = SingleLiveEvent()
    var mWeightData: SingleLiveEvent<ToolsBean> = SingleLiveEvent()

    fun getData() {
        getHomeData()
        getListData()
    }

    private fun getHomeData() {
        (coroutineSupport as CoroutineScope).launch {
            try {
                // failed responses show their message and yield no data
                val data = HealthyRepository.getPregnancyIngHomeData()?.let {
                    if (it.isSuccessful()) it else {
                        BHToastUtil.show(it.message())
                        null
                    }
                }?.data

                if (data != null) {
                    mHomeData.value = data!!
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    private fun getListData() {
        (coroutineSupport as CoroutineScope).launch {
            try {
                // Unlike getHomeData, this does not check the response's success status and shows
                // no message. A null profile or null tools list posts nothing.
                val data = RecordRepository.healthProfileSuspend()?.data

                data?.tools?.forEach {
                    // Tools are matched by code, and other codes are ignored. Each match is posted
                    // in order, so with two kegel_record entries the second is the value held.
                    when (it.code) {
                        "kegel_record" -> {
                            mKegelData.value = it
                        }
                        "weight_record" -> {
                            mWeightData.value = it
                        }
                    }
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

}
