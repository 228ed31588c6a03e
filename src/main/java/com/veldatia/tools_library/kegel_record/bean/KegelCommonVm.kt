/*
 * Fetches the user's current Kegel course and turns it into a one-line session label in mSession
 * plus the course id in mCourseId. Data reaches setData only on a successful, non-null response.
 * Errors are handled and printed.
 */
package com.veldatia.tools_library.kegel_record.bean

import com.veldatia.core.http.handleError
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.pregnancy.KegelNoticeInfo
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.launch

class KegelCommonVm : BHVM() {

    var mSession = SingleLiveEvent<String>()

    var mCourseId: Int = 0

    fun getUserKegelDetail() {
        coroutineSupport.launch {
            try {
                HealthyRepository.getUserKegelNoticeInfo()
                    ?.takeIfSuccess { rsp ->
                        rsp?.let { setData(it) }
                    }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    private fun setData(data: KegelNoticeInfo) {
        val builder = StringBuilder()
        // Level 2 and session 3 give "Level 2 Session 3" followed by two spaces and then the
        // duration text.
        builder.append("Level")
            .append(" ")
            .append(data.course.level)
            .append(" ")
            .append("Session")
            .append(" ")
            .append(data.course.session)
            .append(" ")
            .append(" ")
            .append(data.course.durtaion_text)

        mSession.value = builder.toString()

        mCourseId = data.course.id
    }

}
