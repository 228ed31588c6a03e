/*
 * Loads pregnancy checklist progress and detail data from HealthyRepository in coroutines and
 * publishes the results through SingleLiveEvent fields for observers. Adding a checklist item may
 * post the response on EventBus, then reloads progress with the same code so the checked state
 * refreshes. Any exception is passed to handleError and printed, and the affected field keeps its
 * previous value.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm

import com.veldatia.core.http.handleError
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.PregnancyKnowledgeBean
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.belnofen.common_library.model.pregnancy.PregnantPrepareListRsp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class PregnantListVm : BHVM() {

    /**
     * Set by each successful progress load, including the reload that follows an add.
     */
    var mPrepareListData = SingleLiveEvent<PregnantListProgressRsp>()
    var mPrepareListDetailData = SingleLiveEvent<PregnantPrepareListRsp.ListBean?>()
    /**
     * Assigned only while ListUtil.isEmpty reports it empty, so later detail loads keep the first
     * title list received.
     */
    var mTitleList = SingleLiveEvent<MutableList<PregnantPrepareListRsp.ListBean.NameListBean>?>()
    fun getPregnantListProgressData(code: Int) {
        coroutineSupport.launch {
            try {
                val response = HealthyRepository.getPregnantListProgressData(code)
                // A null response leaves the field untouched.
                response?.let {
                    mPrepareListData.value = it
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    /**
     * The Int argument is passed unchanged to the repository as the list key.
     */
    fun getPregnantListData(context: Int) {
        coroutineSupport.launch {
            try {
                val response = HealthyRepository.getPregnantListData(context)
                response?.let {
                    mPrepareListDetailData.value = it.list
                    // The detail field is replaced on every load, but the title list is filled
                    // only once.
                    if (ListUtil.isEmpty(mTitleList.value)) {
                        mTitleList.value = it.list?.code_list
                    }
                }

            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun postPreMotherCheckListAdd(event: PregnancyKnowledgeBean, code: Int) {
        val map = hashMapOf<String, Any>()
        map["category"] = event.category
        // The item's code is sent as the title, and the method's code argument is sent as context.
        map["title"] = event.code
        map["sort"] = event.sort
        map["context"] = code

        coroutineSupport.launch {
            try {
                val response =
                    HealthyRepository.postPreMotherCheckListAdd(map.toRequestBody())
                // Any non-null response starts a progress reload in its own coroutine, whether or
                // not it was posted.
                response?.let {

                    // Only responses with show set are broadcast on EventBus.
                    if (it.show) {
                        EventBus.getDefault().post(it)
                    }
                    //更新进度打勾
                    getPregnantListProgressData(code)

                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }

    }
}
