/*
 * Gives a listener the home course list, fetching from CourseRepository only after the ten-minute
 * interval or when the cached result is gone. The cache is a companion weak reference, shared by
 * all instances and clearable by the garbage collector.
 */
package com.veldatia.one.app.common.request

import android.annotation.SuppressLint

import com.veldatia.one.app.common.request.callback.IGetHomeCourseListener
import com.veldatia.one.app.common.util.isRequest
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.HomeCourse
import com.veldatia.one.ui.helper.BaseHelper

import java.lang.ref.WeakReference

class GetHomeCourseHelper : BaseHelper() {


    @SuppressLint("CheckResult")
    fun getHomeCourseList(listener: IGetHomeCourseListener) {
        val homeCourse = homeCourseWeakReference.get()
        val className = GetHomeCourseHelper::class.java.simpleName

        // isRequest runs first and restamps the tag whenever it returns true; 10*60*1000 is 600000
        // ms. A collected cache forces a fetch without restamping.
        if (isRequest(className, 10 * 60 * 1000) || homeCourse == null) {
            CourseRepository.getHomeCourseList()
                    .subscribe({ courseBean ->
                        homeCourseWeakReference = WeakReference(courseBean)
                        listener.homeCourseList(courseBean)
                    }, {
                        listener.getHomeCourseListError()
                    })
        } else {
            homeCourseWeakReference = WeakReference(homeCourse)
            listener.homeCourseList(homeCourse)
        }


    }


    companion object {
        private var homeCourseWeakReference : WeakReference<HomeCourse> = WeakReference(null)

    }
}
