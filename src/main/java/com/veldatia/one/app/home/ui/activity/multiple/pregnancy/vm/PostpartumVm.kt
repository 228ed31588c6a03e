/*
 * Loads a postpartum home screen's data and publishes it through one-shot live events that the
 * screen observes. getData starts two independent coroutines, one for the home summary and one for
 * the health profile's tool list, so their results can arrive in either order. The home, checklist
 * and period-summary events are all set from the same home response. The two status setters post a
 * single-key JSON body and call getData again when the call returns a non-null result. Any
 * exception inside a coroutine is passed to handleError and printed, not rethrown.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm

import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.McSummaryBean
import com.belnofen.common_library.model.pregnancy.PostpartumHomeRsp
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class PostpartumVm : BHVM() {

    var mHomeData: SingleLiveEvent<PostpartumHomeRsp> = SingleLiveEvent()
    var mCheckListData: SingleLiveEvent<PregnantListProgressRsp> = SingleLiveEvent()

    var mKegelData = SingleLiveEvent<ToolsBean>()
    var mWeightData = SingleLiveEvent<ToolsBean>()
    var mPeriodData = SingleLiveEvent<ToolsBean>()
    var mPostpartumPeriodData = SingleLiveEvent<McSummaryBean>()

    fun getData() {
        getHomeData()
        getListData()
    }

    private fun getHomeData() {
        coroutineSupport.launch {
            try {
                // A null response or null data leaves every event unchanged.
                HealthyRepository.getPostpartumHomeData()
                        ?.takeIf { response ->
                            // a failed response only shows its message
                            response.isSuccessful().also { ok ->
                                if (!ok) BHToastUtil.show(response.message())
                            }
                        }
                        ?.data?.let {
                            mHomeData.value = it
                            setCheckListData(it)
                            mPostpartumPeriodData.value = it.mc_summary
                        }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies only the checklist's list into a new PregnantListProgressRsp. The wrapper's other
     * fields keep whatever defaults its constructors give.
     */
    private fun setCheckListData(homeData: PostpartumHomeRsp) {
        var progressRsp = PregnantListProgressRsp()
        var data = PregnantListProgressRsp.DataBean()
        data.list = homeData.check_list.list
        progressRsp.data = data
        mCheckListData.value = progressRsp
    }

    private fun getListData() {
        coroutineSupport.launch {
            try {
                // Tools are matched by code, and tools with other codes are ignored. If two tools
                // share a code, the later one overwrites the earlier value.
                RecordRepository.healthProfileSuspend()?.data?.tools?.forEach {
                    when (it.code) {
                        "kegel_record" -> mKegelData.value = it
                        "weight_record" -> mWeightData.value = it
                        "periods_record" -> mPeriodData.value = it
                    }
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun setMcStatus(status: String?) {
        status?.let {
            // "no" skips the server update and only reloads. Any other non-null value is sent as
            // mc_status. A null status does nothing.
            if (it == "no") {
                getData()
                return
            }
            coroutineSupport.launch {
                try {
                    val body = getBody("mc_status", it)
                    // Any non-null result triggers the reload; its success flag is not read here.
                    HealthyRepository.updateMcStatus(body)
                        ?.let {
                            getData()
                        }
                } catch (e: Exception) {
                    e.handleError()
                    e.printStackTrace()
                }
            }
        }
    }

    fun setBriefStatus(status: Boolean?) {
        // Only true sends the close request. False or null sends nothing and does not reload.
        status?.takeIf { it }?.let {
            coroutineSupport.launch {
                try {
                    val body = getBody("mc_brief_status", "close")
                    HealthyRepository.updateBriefStatus(body)
                        ?.let {
                            getData()
                        }
                } catch (e: Exception) {
                    e.handleError()
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds a one-field JSON body. For example, key mc_brief_status with status close gives
     * {"mc_brief_status":"close"}.
     */
    private fun getBody(key: String, status: String): RequestBody {
        val jsonObject = JSONObject()
        jsonObject.put(key, status)
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
    }

}
