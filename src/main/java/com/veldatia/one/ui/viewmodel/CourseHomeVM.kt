/*
 * Backs the course home screen. It loads categories through GetHomeCourseHelper, flattens each one
 * into a title row followed by its lesson rows, and publishes them in an observable list.
 * onFirstLoad and onRefresh set their own loading flag and both go through loadData, whose
 * callback clears both flags whichever path started it. Taps are passed on as one-shot events that
 * carry an id.
 */
package com.veldatia.one.ui.viewmodel

import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import com.veldatia.one.app.common.request.GetHomeCourseHelper
import com.veldatia.one.app.common.request.callback.IGetHomeCourseListener
import com.veldatia.one.model.course.HomeCourse
import com.veldatia.one.model.course.HomeCourseLessons
import com.veldatia.one.model.course.HomeCourseTitle
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM as BaseVM

/**
 * Description: 课程首页 VM
 */
class CourseHomeVM : BaseVM() {

    /**
     * Holds a mix of HomeCourseTitle and HomeCourseLessons entries. It is observable, so bound
     * views react to the clear and addAll in handleListData.
     */
    val courseList: ObservableList<Any> = ObservableArrayList<Any>()

    /**
     * Receives the category id when a title's more control is tapped.
     */
    val courseTitleMoreEvent = SingleLiveEvent<Int>()

    val courseContentEvent = SingleLiveEvent<Int>()

    val helper = GetHomeCourseHelper()

    override fun onFirstLoad() {
        super.onFirstLoad()
        isFirstLoading.value = true
        loadData()
    }

    override fun onRefresh() {
        super.onRefresh()
        isRefreshing.value = true
        loadData()
    }

    fun loadData() {
        helper.getHomeCourseList(object : IGetHomeCourseListener {
            // On error only the loading flags reset. courseList and isEmpty stay as they were, so
            // a failed refresh keeps the previous rows.
            override fun getHomeCourseListError() {
                isFirstLoading.value = false
                isRefreshing.value = false

            }

            override fun homeCourseList(homeCourse: HomeCourse) {
                isFirstLoading.value = false
                isRefreshing.value = false
                isEmpty.value = false

                handleListData(homeCourse)
            }

        })

    }

    /** 处理列表数据 */
    private fun handleListData(homeCourse: HomeCourse?) {
        // A null course or null categories leaves the current rows untouched instead of clearing
        // them.
        if (homeCourse != null && homeCourse.categories != null) {
            val list: List<Any> = flattenData(homeCourse)
            // Clearing then adding refills the same list instance, so observers bound to it see
            // the new rows.
            courseList.clear()
            courseList.addAll(list)
        }
    }

    /** 转成平铺的列表数据 */
    private fun flattenData(homeCourse: HomeCourse): List<Any> {
        val list: MutableList<Any> = mutableListOf()

        // Example: categories with 3 and 0 courses give title, lesson, lesson, lesson, title,
        // which is 5 entries. A category without courses still gets its title row.
        homeCourse.categories.forEach { categorise ->
            val name = categorise.name
            val has_more = categorise.isHas_more
            val id = categorise.id

            list.add(HomeCourseTitle(name, has_more, id))

            // Every lesson row also keeps its category's id next to the course's own id.
            categorise.courses.forEach { course ->
                list.add(HomeCourseLessons(
                        categorise.id,
                        course.id,
                        course.title,
                        course.sub_title, course.thumb_url, course.isNeed_purchase, course.popularity,
                        course.lessons_num, course.price, course.isTbc, course.media_type
                ))
            }
        }

        return list
    }

    fun courseTitleMoreClick(data: HomeCourseTitle) {
        courseTitleMoreEvent.value = data.id
    }

    fun courseContentClick(data: HomeCourseLessons) {
        courseContentEvent.value = data.lessonsId
    }

}
