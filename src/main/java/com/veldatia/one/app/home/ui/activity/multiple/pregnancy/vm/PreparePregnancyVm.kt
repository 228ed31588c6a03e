/*
 * Loads the data for a pregnancy-preparation screen. getData starts four independent coroutines on
 * coroutineSupport, and each one fetches from a repository and puts a non-null result into its own
 * SingleLiveEvent. The fetches run at the same time with no ordering between them, so observers
 * may receive results in any order. When a fetch throws, the exception goes to handleError and is
 * printed. When a fetch returns null, its event is left unchanged.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.PregnancyLogRsp
import com.belnofen.common_library.model.pregnancy.PregnancyOverViewRsp
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.launch

/**
 * 准备怀孕页面的 ViewModel
 */
class PreparePregnancyVm : BHVM() {

    /**
     * These fields are var, so assigning a new SingleLiveEvent would leave existing observers
     * attached to the old instance.
     */
    var mPregnancyData = SingleLiveEvent<PregnancyOverViewRsp>()
    var mPregnancyLogData = SingleLiveEvent<PregnancyLogRsp>()

    var mPeriodData = SingleLiveEvent<ToolsBean>()
    var mKegelData = SingleLiveEvent<ToolsBean>()

    var mPrepareListData = SingleLiveEvent<PregnantListProgressRsp>()


    /**
     * Returns right after launching all four fetches. Calling it again starts another full set,
     * and the last value assigned to each event wins.
     */
    fun getData() {
        getPregnancyLogData()
        getPregnancyOverViewData()
        getPregnantListProgressData()
        getListData()
    }

    /**
     * 准备怀孕-概览数据
     */
    private fun getPregnancyOverViewData() {
        coroutineSupport.launch {
            try {
                val data = HealthyRepository.getPregnancyOverViewData()
                data?.let {
                    mPregnancyData.value = it
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 准备怀孕-记录数据
     */
    private fun getPregnancyLogData() {
        coroutineSupport.launch {
            try {
                val data = HealthyRepository.getPregnancyLogData()
                data?.let {
                    mPregnancyLogData.value = it
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 备孕计划列表-获取阶段数据
     */
    private fun getPregnantListProgressData() {
        coroutineSupport.launch {
            try {
                val data = HealthyRepository.getPregnantListProgressData(1)
                data?.let {
                    mPrepareListData.value = it
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }


    /**
     * 从健康档案的工具列表中取出经期记录和凯格尔运动的数据
     */
    private fun getListData() {
        coroutineSupport.launch {

            try {
                val data = RecordRepository.healthProfileSuspend()
                // A null response, null data or null tools list skips the update. Tools with a
                // null code are skipped by return@forEach, and codes other than the two matched
                // are ignored. If two tools share a code, the later one overwrites the earlier, so
                // the event holds the last match.
                data?.data?.tools?.let { tools ->
                    tools.forEach { t ->
                        when (t.code ?: return@forEach) {
                            "periods_record" -> {
                                mPeriodData.value = t
                            }
                            "kegel_record" -> {
                                mKegelData.value = t
                            }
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
