/*
 * Holds the state of one day's sleep notes: loadData fetches the daily report for a sleep id and
 * fills the feeling and review option lists. changeNoteData then derives the displayed lists from
 * those options and editState. saveNotes reads the current selections back and posts them. Run
 * changeNoteData again after editState changes so the displayed lists follow it.
 */
package com.veldatia.tools_library.sleep_record.bean

import android.arch.lifecycle.MutableLiveData
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.net.handleRespV2
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.sleep.SleepDailyNote
import com.belnofen.common_library.model.sleep.SleepDailyReport
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch

class SleepDailyVM : BHVM() {

    // 起床感受
    val selectFeelData = MutableLiveData<SleepDailyNote>()
    /**
     * All wake-up feeling options and all pre-sleep review options, each with an isSelect flag.
     * loadData clears and refills both.
     */
    val feelData = mutableListOf<SleepDailyNote>()
    val reviewData = mutableListOf<SleepDailyNote>()

    // 编辑状态
    var editState: MutableLiveData<Boolean> = MutableLiveData()

    // 数据处理
    val dailyReport = MutableLiveData<SleepDailyReport>()
    val weekUpFeelItems = MutableLiveData<List<SleepDailyNote>>()
    val sleepReviewItems = MutableLiveData<List<SleepDailyNote>>()

    fun saveNotes(sleep_id: Long, block: () -> Unit = {}) {
        coroutineSupport.launch {
            try {
                val postData = hashMapOf<String, Any>()
                postData["sleep_id"] = sleep_id
                // An empty string is sent when no feeling is selected.
                postData["wake_up_feeling"] = (selectFeelData.value?.name ?: "")
                // Only selected review names are sent; for example, four options with two selected
                // give a two-name list.
                val sleepReviews = reviewData.filter { it.isSelect }.map { it.name }
                postData["review_before_sleep"] = sleepReviews

                val params = postData.toRequestBody()
                // The success steps run only when handleRespV2 returns non-null: the success event
                // is sent, edit mode ends and block runs.
                HealthyRepository.recordSleepNote(params)?.handleRespV2()?.let {
                    showLoading()
                    startForContext {
                        EventBusManager.sendEvent(it, "sleep_notes_success", true)
                    }
                    editState.value = false
                    dismissLoading()
                    block()
                }
            } catch (e: Exception) {
                // On any exception, block is not called and editState is left unchanged.
                handleError(e)
                e.printStackTrace()
            }
        }
    }


    /**
     * 查询每日报告，包含记录
     *
     */
    fun loadData(sleep_id: Long) {

        coroutineSupport.launch {
            try {
                val repo = HealthyRepository.dailyReport(sleep_id)
                repo?.handleRespV2()?.let {
                    showLoading()
                    // The selection and both lists are reset first so that selections from an
                    // earlier report do not carry over.
                    selectFeelData.value = null
                    reviewData.clear()
                    feelData.clear()
                    if (!ListUtil.isEmpty(it.data.sleep_note.wake_up_feeling)) {
                        feelData.addAll(it.data.sleep_note.wake_up_feeling)
                        // If more than one feeling is flagged as selected, the last one wins.
                        it.data.sleep_note.wake_up_feeling.forEach { noteNature ->
                            if (noteNature.isSelect) {
                                selectFeelData.value = noteNature
                            }
                        }
                    }

                    if (!ListUtil.isEmpty(it.data.sleep_note.review_before_sleep)) {
                        reviewData.addAll(it.data.sleep_note.review_before_sleep)
                    }
                    dailyReport.value = it.data
                    changeNoteData()
                    dismissLoading()
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun changeNoteData() {
        // 根据是否是编辑切换编辑内容，以及数据
        if (editState.value == true) {
            // Edit mode exposes the full option lists themselves, so the user can choose from
            // every option.
            weekUpFeelItems.value = feelData
            sleepReviewItems.value = reviewData
        } else {
            // View mode shows zero or one feeling and only the selected reviews.
            weekUpFeelItems.value = if (selectFeelData.value == null) mutableListOf() else mutableListOf(selectFeelData.value!!)
            sleepReviewItems.value = reviewData.filter { it.isSelect }.toMutableList()
        }
    }

}
