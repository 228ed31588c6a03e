/*
 * Loads the walk records waiting to be synced, lets the screen tick or untick each one, and
 * uploads the ticked records in one batch. getSyncWalkData fills walkDataList, ticks every record
 * that does not conflict, and publishes the starting counters. After that, select and
 * checkAllSelectStatus move syncCountEvent and coverCountEvent, and syncData builds the upload
 * from the records' select flags. getSyncWalkData must run first, because the other calls work on
 * walkDataList and the counters it sets.
 */
package com.veldatia.one.app.account.helper

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.event.DietAndSportChangedEvent
import com.veldatia.one.event.DietEvent
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BatchSaveWalkBody
import com.belnofen.common_library.model.BatchSaveWalkData
import com.belnofen.common_library.model.SyncWalkData
import com.belnofen.common_library.model.SyncWalkDataResp
import com.belnofen.common_library.net.repository.HealthyRepository
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class WalkDataSynchronizationVM : BHVM() {
    /**
     * 获取同步信息
     */
    val walkDataEvent = SingleLiveEvent<List<SyncWalkData>>()

    /**
     * 同步数量事件
     */
    val syncCountEvent = SingleLiveEvent<Int>()
    /**
     * Number of ticked records whose is_conflict is true. After a load it starts at 0, because
     * conflicting records start unticked.
     */
    val coverCountEvent = SingleLiveEvent<Int>()

    var walkDataList: List<SyncWalkData> = mutableListOf()
    /**
     * Total number of conflicting records in the last load. checkAllSelectStatus uses it to
     * restore coverCountEvent when everything is ticked.
     */
    private var coverCount = 0

    fun getSyncWalkData(activity: BaseActivity?) {
        activity?.showLoading()
        // The same platform tag is sent again in syncData's batch body.
        HealthyRepository.getSyncWalkData("android_huawei")
                .subscribe(Consumer<SyncWalkDataResp> {
                    activity?.dismissLoading()
                    // The count starts at the number of records and drops by one per conflict. For
                    // example, 5 records with 2 conflicts give a sync count of 3 and a coverCount
                    // of 2.
                    var count = (it.data?.size ?: 0)
                    it.data?.let {
                        coverCount = 0
                        walkDataList = it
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
                    // This is posted even when data is null, so observers can receive null. In
                    // that case walkDataList and both counters keep their old values.
                    walkDataEvent.value = it.data
                }, HttpErrorConsumer {
                    activity?.dismissLoading()
                }).addToOwner(activity)
    }

    /**
     * Writes the flag and moves each counter by one per call, whatever the flag was before. The
     * caller should pass only real changes and a position inside walkDataList. A counter that is
     * still null is left unchanged.
     */
    fun select(position: Int, select: Boolean) {
        walkDataList[position].select = select
        if (select) {
            if (walkDataList[position].is_conflict) {
                coverCountEvent.value?.let {
                    coverCountEvent.value = it + 1
                }
            }
            syncCountEvent.value?.let {
                syncCountEvent.value = it + 1
            }
        } else {
            if (walkDataList[position].is_conflict) {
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
     * Only the counters are set here, and no record's select flag changes. With 5 records and 2
     * conflicts, ticking all gives 5 and 2, and unticking all gives 0 and 0.
     */
    fun checkAllSelectStatus(isAllSelect: Boolean) {
        if (isAllSelect) {
            syncCountEvent.value = walkDataList.size
            coverCountEvent.value = coverCount
        } else {
            syncCountEvent.value = 0
            coverCountEvent.value = 0
        }
    }

    fun syncData(activity: BaseActivity?) {
        // Elvis binds tighter than the comparison, so a null count is read as 0 and nothing is
        // uploaded.
        if (syncCountEvent.value ?: 0 > 0) {
            activity?.showLoading()
            val walkList: MutableList<BatchSaveWalkData> = mutableListOf()
            // The batch comes from the select flags, not from the counters.
            walkDataList.forEach {
                if (it.select) {
                    walkList.add(BatchSaveWalkData(it.date, it.calory, it.steps, it.is_conflict))
                }
            }
            val bath = BatchSaveWalkBody("walk", "android_huawei", walkList)
            // On success, three events are posted so other screens can refresh before the activity
            // closes. On error only the loading state is cleared, so the selection stays for
            // another try.
            HealthyRepository.batchSaveWalkData(bath).subscribe(Action {
                BHToastUtil.show("同步成功")
                EventBus.getDefault().post(HealthProfileEvent())
                EventBus.getDefault().post(DietAndSportChangedEvent())
                EventBus.getDefault().post(DietEvent())
                activity?.dismissLoading()
                activity?.finish()
            }, HttpErrorConsumer {
                activity?.dismissLoading()
            }).addToOwner(activity)
        }
    }
}
