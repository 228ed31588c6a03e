/*
 * Does for weight records what the walk sync model does for steps. It fetches records waiting to
 * be synced, ticks the ones without a conflict, tracks how many are ticked and how many of those
 * conflict, and uploads the ticked ones. getSyncWeightData must run before select,
 * checkAllSelectStatus or syncData, since they all read weightDataList and the counters it sets.
 */
package com.veldatia.one.app.account.helper

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.event.RefreshWeightEvent
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BatchSaveWeightBody
import com.belnofen.common_library.model.BatchSaveWeightData
import com.belnofen.common_library.model.SyncWeightData
import com.belnofen.common_library.model.SyncWeightDataResp
import com.belnofen.common_library.net.repository.HealthyRepository
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class WeightDataSynchronizationVM : BHVM() {
    /**
     * 获取同步信息
     */
    val weightDataEvent = SingleLiveEvent<List<SyncWeightData>>()

    /**
     * 同步数量事件
     */
    val syncCountEvent = SingleLiveEvent<Int>()
    /**
     * Counts ticked records flagged is_conflict. It is set to 0 on load, because those records
     * begin unticked.
     */
    val coverCountEvent = SingleLiveEvent<Int>()

    var weightDataList: List<SyncWeightData> = mutableListOf()
    /**
     * Holds how many conflicting records the last load held, so that selecting all can put this
     * number back into coverCountEvent.
     */
    private var coverCount = 0

    fun getSyncWeightData(activity: BaseActivity?) {
        activity?.showLoading()
        HealthyRepository.getSyncWeightData("android_huawei")
                .subscribe(Consumer<SyncWeightDataResp> {
                    activity?.dismissLoading()
                    // Starts from the record count and subtracts one per conflict. For example, 4
                    // records with 1 conflict give a sync count of 3 and a coverCount of 1.
                    var count = (it.data?.size ?: 0)
                    it.data?.let {
                        coverCount = 0
                        weightDataList = it
                        it.forEach {
                            it.select = true
                            if (it.is_conflict) {
                                --count
                                ++coverCount
                                it.select = false
                            }
                        }
                        coverCountEvent.value = 0
                        syncCountEvent.value = count
                    }
                    // Emitted even if data is null. When that happens, the list and counters from
                    // the previous load stay in place.
                    weightDataEvent.value = it.data
                }, HttpErrorConsumer {
                    activity?.dismissLoading()
                }).addToOwner(activity)
    }

    /**
     * Each call adds or subtracts exactly one, without checking the old flag, so repeating the
     * same state makes the counters drift. position must index into weightDataList. Counters with
     * no value yet are not touched.
     */
    fun select(position: Int, select: Boolean) {
        weightDataList[position].select = select
        if (select) {
            if (weightDataList[position].is_conflict) {
                coverCountEvent.value?.let {
                    coverCountEvent.value = it + 1
                }
            }
            syncCountEvent.value?.let {
                syncCountEvent.value = it + 1
            }
        } else {
            if (weightDataList[position].is_conflict) {
                coverCountEvent.value?.let {
                    coverCountEvent.value = it - 1
                }
            }
            syncCountEvent.value?.let {
                syncCountEvent.value = it - 1
            }
        }
    }

    /**
     * Sets only the totals and never touches the records' flags. For example, 4 records with 1
     * conflict give 4 and 1 when all are selected, and 0 and 0 otherwise.
     */
    fun checkAllSelectStatus(isAllSelect: Boolean) {
        if (isAllSelect) {
            syncCountEvent.value = weightDataList.size
            coverCountEvent.value = coverCount
        } else {
            syncCountEvent.value = 0
            coverCountEvent.value = 0
        }
    }

    fun syncData(activity: BaseActivity?) {
        // The count defaults to 0 when unset, so no request is made until at least one record is
        // counted.
        if (syncCountEvent.value ?: 0 > 0) {
            activity?.showLoading()
            val weightList: MutableList<BatchSaveWeightData> = mutableListOf()
            // Every measurement of each ticked record is copied, together with its conflict flag.
            weightDataList.forEach {
                if (it.select) {
                    weightList.add(BatchSaveWeightData(it.date, it.weight, it.body_fat, it.bmi, it.sinew, it.water, it.protein, it.visfat, it.muscle, it.is_conflict))
                }
            }
            val bath = BatchSaveWeightBody("weight", "android_huawei", weightList)
            // On success, the weight and health-profile listeners are told to refresh and the
            // activity finishes. On failure only loading is dismissed.
            HealthyRepository.batchSaveWeightData(bath).subscribe(Action {
                BHToastUtil.show("同步成功")
                EventBus.getDefault().post(RefreshWeightEvent())
                EventBus.getDefault().post(HealthProfileEvent())
                activity?.dismissLoading()
                activity?.finish()
            }, HttpErrorConsumer {
                activity?.dismissLoading()
            }).addToOwner(activity)
        }
    }
}
