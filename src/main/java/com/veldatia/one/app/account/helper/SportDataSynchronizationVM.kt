/*
 * Handles "other sport" records using the same load, tick, and batch-upload flow as the sleep
 * screen. getSyncOtherSportData must run first to fill otherSportDataList and seed the sync and
 * cover counters. Conflicting items start unticked. select changes one item's flag together with
 * both counters. checkAllSelectStatus rewrites only the counters. syncData uploads the date and
 * calorie value of every ticked item, refreshes diet, sport and profile listeners, and finishes
 * the activity.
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
import com.belnofen.common_library.model.BatchSaveOtherBody
import com.belnofen.common_library.model.BatchSaveOtherData
import com.belnofen.common_library.model.OtherSportData
import com.belnofen.common_library.net.repository.HealthyRepository
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class SportDataSynchronizationVM : BHVM() {
    //全部数据
    val otherSportDataEvent = SingleLiveEvent<List<OtherSportData>>()

    //同步的条数
    val syncCountEvent = SingleLiveEvent<Int>()

    //覆盖的条数
    val coverCountEvent = SingleLiveEvent<Int>()

    /**
     * Positions passed to select index this list directly. Each item's select flag is what
     * syncData reads when it builds the upload.
     */
    var otherSportDataList: List<OtherSportData> = arrayListOf()

    fun getSyncOtherSportData(activity: BaseActivity?) {
        activity?.showLoading()
        HealthyRepository.getSyncOtherSportData("android_huawei")
            .subscribe(Consumer {
                activity?.dismissLoading()
                // Every record starts out counted, and each conflicting record is then subtracted
                // and unticked. For example, 4 records with 1 conflict give sync 3 and a stored
                // coverCount of 1, while the cover counter shown to the user starts at 0.
                var syncCount = 0
                //变量默认设置为同步的总条数，
                it.data?.let {
                    syncCount = it.size
                    // 初始化覆盖条数
                    coverCount = 0
                    otherSportDataList = it
                    it.forEach {
                        //默认全部选中，根据checkbox的选中状态来获取选中运动数据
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
                otherSportDataEvent.value = it.data

            }, HttpErrorConsumer {
                // On a network error the indicator closes and the previous state is left
                // untouched.
                activity?.dismissLoading()

            }).addToOwner(activity)
    }

    //点击同步数据的选择项
    fun select(position: Int, select: Boolean) {
        otherSportDataList[position].select = select
        // A ticked conflict raises both counters because it will be both uploaded and overwritten.
        // Going from 3/0, it gives 4/1.
        if (select) {
            if (otherSportDataList[position].is_conflict) {
                // Updates are skipped while a counter is null, that is, before the first
                // successful load.
                coverCountEvent.value?.let {
                    coverCountEvent.value = it + 1
                }
            }
            syncCountEvent.value?.let {
                syncCountEvent.value = it + 1
            }
        } else {
            if (otherSportDataList[position].is_conflict) {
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
    private var coverCount: Int = 0
    /**
     * The counters are set from the stored totals: 4 records with 1 conflict give 4/1 when
     * everything is selected, and 0/0 when everything is cleared. The items' select flags are left
     * as they are here.
     */
    fun checkAllSelectStatus(isAllSelect: Boolean) {
        if (isAllSelect) {
            syncCountEvent.value = otherSportDataList.size
            coverCountEvent.value = coverCount
        } else {
            syncCountEvent.value = 0
            coverCountEvent.value = 0
        }
    }

    fun syncData(activity: BaseActivity?) {
        if (syncCountEvent.value != null) {
            // The counter acts only as a gate. The uploaded list comes from the item flags.
            if (syncCountEvent.value!! > 0) {
                activity?.showLoading()
                val selectedList: MutableList<BatchSaveOtherData> = mutableListOf()
                otherSportDataList.let {
                    it.forEach {
                        if (it.select) {
                            selectedList.add(
                                BatchSaveOtherData(
                                    it.date, it.calory, it.is_conflict
                                )
                            )
                        }
                    }
                }

                // The batch type "other_sport" separates this upload from the sleep batch, which
                // goes through the same repository.
                val body = BatchSaveOtherBody("other_sport", "android_huawei", selectedList)
                // After a successful save, profile, diet-and-sport, and diet listeners are
                // notified, then the loading indicator is dismissed and the activity finishes.
                HealthyRepository.batchSaveOtherData(body).subscribe(Action {
                    BHToastUtil.show("同步成功")
                    EventBus.getDefault().post(HealthProfileEvent())
                    EventBus.getDefault().post(DietAndSportChangedEvent())
                    EventBus.getDefault().post(DietEvent())
                    activity?.dismissLoading()
                    activity?.finish()

                }, HttpErrorConsumer {
                    // Failure leaves the screen and its ticks in place.
                    activity?.dismissLoading()
                }).addToOwner(activity)
            }

        }
    }
}
