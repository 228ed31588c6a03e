/*
 * Runs a question-and-answer survey under one fixed project code: it loads categories, fetches
 * questions, uploads answers and marks a category complete. Questions reach observers only through
 * setAnswerRsp2, which publishes a response to mQuestionRsp when its status is true. setAnswer
 * keeps the server reply in answerRsp instead of publishing it. getAnotherOneQuestion later shows
 * that kept reply as the next question, or fetches one when none is kept.
 */
package com.belnofen.baby_library.vm

import com.veldatia.core.http.handleError
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.PregnancyCategoryItem
import com.belnofen.common_library.model.pregnancy.PregnancyQuestionRsp
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.SeafarerRepository
import kotlinx.coroutines.launch

class PrepareBabyVm : BHVM() {

    /**
     * Sent with every request below as the project code.
     */
    private val projectCode = "baby"

    val mQuestionRsp = SingleLiveEvent<PregnancyQuestionRsp>()

    val mCategoriesList = SingleLiveEvent<List<PregnancyCategoryItem>>()

    /**
     * Reply to the last uploaded answer, or null when no reply is ready, because it is cleared
     * before each upload and after getAnotherOneQuestion uses it.
     */
    var answerRsp: PregnancyQuestionRsp? = null

    //当前问题的下表索引
    var mCurrentPosition = SingleLiveEvent<Int>()


    /**
     * 获取分类
     */
    fun getCategories() {
        coroutineSupport.launch {
            try {
                SeafarerRepository.getSurveysCategories(projectCode)?.run {
                    if (status) {
                        // Each item's is_checked is copied into current_status on the same list
                        // that is then published; a null data skips the loop but is still
                        // published.
                        val tempSave = data
                        tempSave?.forEach {
                            it.current_status = it.is_checked
                        }
                        mCategoriesList.setValue(data)
                    }
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取问题
     */
    fun getSurveysGetQuestion(isReAnswer: Boolean = false, isChange: Boolean = false) {
        coroutineSupport.launch {
            try {
                val map = HashMap<String, Any>()
                map["project_code"] = projectCode
                map["reanswer"] = isReAnswer
                if (isChange) {
                    // The id of the question now shown goes out as pre_question_id, or "0" if no
                    // question has been loaded yet.
                    val id = mQuestionRsp.value?.data?.id?.toString() ?: "0"
                    map["pre_question_id"] = id
                }


                SeafarerRepository.getSurveysGetQuestion(map)?.run {
                    setAnswerRsp2(this)
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 上传答案
     */
    fun setAnswer(id: Int, answer: String?) {
        if (answer == null) {
            return
        }

        // Cleared before the upload starts, so a getAnotherOneQuestion call made during the upload
        // fetches a new question instead of showing an older reply.
        this.answerRsp = null

        coroutineSupport.launch {
            try {
                val map = HashMap<String, Any>()
                map["survey_id"] = id.toString()
                map["answer"] = answer
                map["project_code"] = projectCode
                val body = RequestBodyUtils.convertMapToBody(map)
                SeafarerRepository.surveysAnswer(body)?.run {
                    // Only stored here; observers see it when getAnotherOneQuestion runs.
                    this@PrepareBabyVm.answerRsp = this
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 完成分类
     */
    fun setSurveysCategory(category_id: Int?) {
        if (category_id == null) {
            return
        }
        coroutineSupport.launch {
            try {
                val map = HashMap<String, Any>()
                map["category_id"] = category_id.toString()
                map["project_code"] = projectCode
                val body = RequestBodyUtils.convertMapToBody(map)
                SeafarerRepository.setSurveysCategory(body)?.run {
                    // Runs only when the repository returns a non-null result, then fetches a
                    // question with reanswer false.
                    this@PrepareBabyVm.mCurrentPosition.setValue(0)
                    getSurveysGetQuestion()
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取另一个问题
     */
    fun getAnotherOneQuestion() {
        // The return inside this inline run leaves the whole function, so the network fetch below
        // runs only when no reply is stored.
        answerRsp?.run {
            setAnswerRsp2(this)
            this@PrepareBabyVm.answerRsp = null
            if (has_completed) {
                SensorsApi.app_view_fast_qa_all_finished_view("儿童")
            }
            return
        }

        getSurveysGetQuestion(false, false)
    }

    internal fun setAnswerRsp2(it: PregnancyQuestionRsp) {
        // A response with false status is dropped, and observers keep the previous question.
        if (it.status) {
            mQuestionRsp.value = it
        }
    }

}
