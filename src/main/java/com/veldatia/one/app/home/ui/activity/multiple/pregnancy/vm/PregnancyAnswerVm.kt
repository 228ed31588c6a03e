/*
 * Runs a pregnancy survey screen: it loads categories, fetches questions, submits answers and
 * switches category, with each request launched on coroutineSupport and any exception passed to
 * handleError. Questions reach observers through mQuestionRsp. The response to a submitted answer
 * is held in answerRsp, and getAnotherOneQuestion shows it as the next question instead of making
 * a new request. Switching category resets mCurrentPosition to 0, clears answerRsp and fetches a
 * fresh question.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm

import com.veldatia.core.http.handleError
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.PregnancyCategoryItem
import com.belnofen.common_library.model.pregnancy.PregnancyQuestionRsp
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.SeafarerRepository
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import kotlinx.coroutines.launch

class PregnancyAnswerVm : BHVM() {
    val mQuestionRsp = SingleLiveEvent<PregnancyQuestionRsp>()
    /**
     * Holds the response to the latest submitted answer. It is null when none has arrived or after
     * it has been consumed.
     */
    var answerRsp: PregnancyQuestionRsp? = null


    val mCategoriesList = SingleLiveEvent<MutableList<PregnancyCategoryItem>>()
    /**
     * Set back to 0 once a category switch is acknowledged.
     */
    var mCurrentPosition = SingleLiveEvent<Int>()


    fun getCategories(projectCode: String) {
        coroutineSupport.launch {
            try {
                val rsp = SeafarerRepository.getSurveysCategories(projectCode)
                if (rsp?.status == true) {
                    val list = rsp.data
                    list?.forEach {
                        // Each item's current_status starts out equal to its is_checked value.
                        it.current_status = it.is_checked
                    }
                    // Posted only when status is true. A null data list is posted as null.
                    mCategoriesList.value = list
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()

            }
        }
    }


    /**
     * With isChange set, pre_question_id sends the id of the question currently held in
     * mQuestionRsp.
     */
    fun getSurveysGetQuestion(isReAnswer: Boolean = false, isChange: Boolean = false, projectCode: String) {
        coroutineSupport.launch {
            try {
                val map = HashMap<String, Any>()
                map["project_code"] = projectCode
                map["reanswer"] = isReAnswer
                if (isChange) {
                    // Sends "0" when no question has loaded yet.
                    map["pre_question_id"] = (mQuestionRsp.value?.data?.id?.toString()) ?: "0"
                }
                val rsp = SeafarerRepository.getSurveysGetQuestion(map)
                rsp?.let {
                    // A response whose status is false is dropped by setAnswerRsp2, so the
                    // previous question stays shown.
                    setAnswerRsp2(it)
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()

            }
        }
    }

    /**
     * A null answer returns without sending anything.
     */
    fun setAnswer(id: Int, answer: String?, projectCode: String) {
        answer?.let { answer ->
            answerRsp = null
            coroutineSupport.launch {
                try {
                    val map = HashMap<String, String>()
                    map["survey_id"] = id.toString()
                    map["answer"] = answer
                    map["project_code"] = projectCode
                    val body = RequestBodyUtils.convertMapToBody(map)
                    val rsp = SeafarerRepository.surveysAnswer(body)
                    rsp?.let {
                        answerRsp = it
                    }
                } catch (e: Exception) {
                    e.handleError()
                    e.printStackTrace()

                }
            }
        }
    }

    fun setSurveysCategory(category_id: Int?, projectCode: String) {
        // A null category id returns before any request is made.
        category_id ?: return
        coroutineSupport.launch {
            try {
                val map = HashMap<String, String>()
                map["category_id"] = category_id.toString()
                map["project_code"] = projectCode
                val body = RequestBodyUtils.convertMapToBody(map)
                val rsp = SeafarerRepository.setSurveysCategory(body)
                // Any non-null response counts as success, and its status is not checked.
                if (rsp != null) {
                    mCurrentPosition.value = 0
                    answerRsp = null
                    // Starts its own coroutine, so the question is fetched only after the category
                    // change has returned.
                    getSurveysGetQuestion(false, false, projectCode = projectCode)
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()

            }
        }
    }

    fun getAnotherOneQuestion(projectCode: String) {
        // A non-null answerRsp means the last answer's response arrived; it is shown as the next
        // question without another request, and is then cleared so it is used only once. The
        // finished event is logged only on this path.
        if (answerRsp != null) {
            val rsp = answerRsp!!
            answerRsp = null
            setAnswerRsp2(rsp)
            // The finished event is logged only when has_completed is true. Null or false skips
            // it.
            if (rsp.has_completed == true) {
                PregnancySensorsUtils.app_view_fast_qa_all_finished_view()
            }
            answerRsp = null
        } else {
            getSurveysGetQuestion(false, false, projectCode)
        }

    }

    /**
     * Only responses with status true reach mQuestionRsp and its observers.
     */
    fun setAnswerRsp2(rsp: PregnancyQuestionRsp) {
        if (rsp.status) {
            mQuestionRsp.value = rsp
        }
    }
}
