/*
 * Holds the comparison screen's state, which is the list and the number of selected entries, each
 * published through a SingleLiveEvent. loadData either fetches the list or first adds the pending
 * foodId. After a successful add, foodId returns to "-1" and the list is fetched, so later calls
 * only refresh. Deleting reruns loadData, and toggling a selection refetches the list only to
 * recount the selected entries.
 */
package com.veldatia.one.app.tools.baby.helper

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.MilkComparCountEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.MilkComparisonsData
import com.belnofen.common_library.model.SelectMilkCompareBody
import com.belnofen.common_library.net.repository.BabyRepository
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import io.reactivex.functions.Action

class MilkPowderComparisonVM : BHVM() {
    val dataListEvent = SingleLiveEvent<List<MilkComparisonsData>>()
    val checkCountEvent = SingleLiveEvent<Int>()
    /**
     * "-1" or null means nothing is waiting to be added; any other value is added by the next
     * loadData.
     */
    var foodId: String? = "-1"

    /**
     * For example, with foodId "123" the first call adds 123, resets foodId to "-1" and then
     * fetches the list, while a second call only fetches.
     */
    fun loadData(activity: BaseActivity?) {
        if (foodId == "-1" || foodId == null) {
            getMilkComparisonsList(activity)
        } else {
            milkCompare(activity)
        }
    }

    /**
     * Publishes the list and recomputes the selected count from the same response, so the two
     * events agree.
     */
    private fun getMilkComparisonsList(activity: BaseActivity?) {
        activity?.showLoading()
        BabyRepository.getMilkComparisons()
                .subscribe({
                    dataListEvent.value = it.data
                    checkCount(it.data)
                    activity?.dismissLoading()
                }, HttpErrorConsumer {
                    activity?.dismissLoading()
                }).addToOwner(activity)
    }

    /**
     * Because the refresh goes through loadData, a foodId that is still pending is added before
     * the list is reloaded.
     */
    fun deleteMilkCompare(foodId: String?, activity: BaseActivity?) {
        if (foodId != null) {
            BabyRepository.deleteMilkCompare(foodId)
                    .subscribe(Action {
                        loadData(activity)
                    }, HttpErrorConsumer { dismissLoading() })
                    .addToOwner(activity)
        }
    }

    /**
     * Sends the selection as flag 1 or 0. foodId must parse as an Int, or toInt throws
     * NumberFormatException before any request is made.
     */
    fun selectedMilkPowder(activity: BaseActivity?, selected: Boolean, foodId: String?) {
        if (foodId != null) {
            activity?.showLoading()
            val body = if (selected) {
                SelectMilkCompareBody(foodId.toInt(), 1)
            } else {
                SelectMilkCompareBody(foodId.toInt(), 0)
            }
            HealthyRepository.selectMilkCompare(body)
                    .subscribe(Action {
                        getCheckCount(activity)
                    }, HttpErrorConsumer { dismissLoading() })
                    .addToOwner(activity)
        }
    }

    /**
     * Publishes only the count and leaves dataListEvent unchanged. It also closes the loading
     * indicator that selectedMilkPowder opened on the activity.
     */
    private fun getCheckCount(activity: BaseActivity?) {
        BabyRepository.getMilkComparisons()
                .subscribe({
                    checkCount(it.data)
                    activity?.dismissLoading()
                }, HttpErrorConsumer {
                    activity?.dismissLoading()
                }).addToOwner(activity)
    }

    /**
     * Counts the entries whose selected is 1, and a null or empty list gives 0. For example,
     * selected values 1, 0, 1 yield 2.
     */
    private fun checkCount(dataList: List<MilkComparisonsData>?) {
        var count = 0
        if (dataList != null && !ListUtil.isEmpty(dataList)) {
            dataList.forEach {
                if (it.selected == 1) {
                    count++
                }
            }
            checkCountEvent.value = count
        } else {
            checkCountEvent.value = 0
        }
    }

    /**
     * On a non-null response, foodId is reset before the list reload, so a later loadData does not
     * add the same product again. MilkComparCountEvent is posted after every successful response.
     */
    private fun milkCompare(activity: BaseActivity?) {
        if (activity != null && foodId != null) {
            showLoading()
            BabyRepository.milkCompare(foodId!!)
                    .subscribe({
                        val data = it.data
                        if (data != null) {
                            foodId = "-1"
                            dismissLoading()
                            if (data.if_exist) {
                                BHToastUtil.show("已添加过此奶粉")
                            }
                            getMilkComparisonsList(activity)
                        }
                        EventBus.getDefault().post(MilkComparCountEvent())
                    }, HttpErrorConsumer { dismissLoading() })
                    .addToOwner(activity)
        }
    }

}
