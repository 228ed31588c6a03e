package com.veldatia.one.app.common.request.callback

import com.veldatia.one.model.course.HomeCourse

interface IGetHomeCourseListener {
    fun homeCourseList(homeCourse: HomeCourse)

    fun getHomeCourseListError()
}
