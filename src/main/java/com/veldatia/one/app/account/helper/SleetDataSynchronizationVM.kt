/*
 * Loads pending sleep records from the repository, tracks which ones the user has ticked, and
 * uploads the ticked ones in one batch. getSyncSleepData must succeed first: it fills
 * sleepDataList, sets the default ticks, and seeds the two counters. select and
 * checkAllSelectStatus then change the item flags and the counters, which are exposed as
 * SingleLiveEvent values. syncData uses the sync counter only to decide whether to run. It builds
 * the upload from each item's select flag and closes the activity once the save succeeds.
 */
package com.veldatia.one.app.account.helper

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.event.SleepRecordEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.BatchSaveSleepBody
import com.belnofen.common_library.model.BatchSaveSleepData
import com.belnofen.common_library.model.SyncSleepData
import com.belnofen.common_library.net.repository.HealthyRepository
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class SleetDataSynchronizationVM : BHVM() {

    //全部睡眠数据
    val sleepDataEvent = SingleLiveEvent<List<SyncSleepData>>()

    //同步的条数
    val syncCountEvent = SingleLiveEvent<Int>()

    //覆盖的条数
    val coverCountEvent = SingleLiveEvent<Int>()

    /**
     * Items from the last successful load, indexed by list position in select. It is empty until
     * the load succeeds, so calling select earlier fails on the index. The select flags on these
     * items, not the counters, decide what syncData uploads.
     */
    var sleepDataList: List<SyncSleepData> = arrayListOf()

    //获取待同步的睡眠数据
    fun getSyncSleepData(activity: BaseActivity?) {
        activity?.showLoading()
        // The loading indicator shown before this call is dismissed on both the success path and
        // the error path.
        HealthyRepository.getSyncSleepData("android_huawei")
            .subscribe(Consumer {
                activity?.dismissLoading()
                // Worked example: with 5 records, 2 of them conflicting, syncCount ends at 3 and
                // coverCount at 2. Only the 3 non-conflicting records start ticked, and
                // coverCountEvent is set to 0.
                var syncCount = 0
                //变量默认设置为同步的总条数，
                it.data?.let {
                    syncCount = it.size
                    // 初始化覆盖条数
                    coverCount = 0
                    sleepDataList = it
                    it.forEach {
                        //默认全部选中，根据checkbox的选中状态来获取选中睡眠数据
                        it.select = true
                        //冲突数据计入覆盖条数，默认不选中
                        if (it.is_conflict) {
                            //将要同步的条数减一
                            syncCount -= 1
                            coverCount += 1
                            it.select = false
                        }
                    }
                    //重置覆盖条数，只有排除了冲突数据（默认该数据选中状态，改为取消选中状态），计算了覆盖条数，全选的时候才会重新计算
                    coverCountEvent.value = 0
                    //同步的条数（所有数据减去冲突数据）
                    syncCountEvent.value = syncCount
                }
                //全部数据
                sleepDataEvent.value = it.data

            }, HttpErrorConsumer {
                // On failure only the indicator is hidden, so the list and counters keep whatever
                // the previous load set.
                activity?.dismissLoading()

            }).addToOwner(activity)
    }


    //点击同步数据的选择项
    fun select(position: Int, select: Boolean) {
        sleepDataList[position].select = select
        // Every ticked item counts toward sync, and ticked conflicting items also count toward
        // cover. Starting from 3/0, ticking a conflict gives 4/1, and unticking it returns to 3/0.
        if (select) {
            if (sleepDataList[position].is_conflict) {
                // The let blocks skip the update while a counter is still null, which is the case
                // before the first successful load.
                coverCountEvent.value?.let {
                    coverCountEvent.value = it + 1
                }
            }
            syncCountEvent.value?.let {
                syncCountEvent.value = it + 1

            }
        } else {
            if (sleepDataList[position].is_conflict) {
                coverCountEvent.value?.let {
                    coverCountEvent.value = it - 1
                }
            }
            syncCountEvent.value?.let {
                syncCountEvent.value = it - 1
            }
        }
    }

    //一键同步选择
    private var coverCount:Int=0
    /**
     * Select-all ticks every item and uses the totals from the last load: with 5 records and 2
     * conflicts, this gives sync 5 and cover 2. Clearing gives 0/0 and does not restore the
     * load-time defaults.
     */
    fun checkAllSelectStatus(isAllSelect: Boolean) {
        sleepDataList.forEach { it.select = isAllSelect }
        if (isAllSelect) {
            syncCountEvent.value = sleepDataList.size
            coverCountEvent.value =coverCount
        } else {
            syncCountEvent.value = 0
            coverCountEvent.value =0
        }
    }


    fun syncData(activity: BaseActivity?) {
        // Nothing happens before a load has set the counter or when it is zero.
        if (syncCountEvent.value != null) {
            if (syncCountEvent.value!! > 0) {
                activity?.showLoading()
                val selectedList: MutableList<BatchSaveSleepData> = mutableListOf()
                sleepDataList.let {
                    it.forEach {
                        if (it.select) {
                            selectedList.add(
                                BatchSaveSleepData(
                                    it.date, it.start_on, it.end_on,
                                    it.total_duration, it.is_conflict
                                )
                            )
                        }
                    }
                }
                // Tags the batch with the type "sleep" and the same source string that was used to
                // fetch the data.
                val bod = BatchSaveSleepBody("sleep", "android_huawei", selectedList)
                // On success, listeners are notified through EventBusManager and two EventBus
                // posts before the screen closes.
                HealthyRepository.batchSaveSleepData(bod).subscribe(Action {
                    BHToastUtil.show("同步成功")
                    EventBusManager.sendEvent(activity, "sleep_record_success", true)
                    EventBus.getDefault().post(SleepRecordEvent())
                    EventBus.getDefault().post(HealthProfileEvent())
                    activity?.dismissLoading()
                    activity?.finish()

                }, HttpErrorConsumer {
                    // On failure the screen stays open with its ticks intact, so the user can try
                    // again.
                    activity?.dismissLoading()
                }).addToOwner(activity)
            }

        }
    }
}
