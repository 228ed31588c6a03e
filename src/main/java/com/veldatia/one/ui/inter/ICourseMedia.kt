/*
 * Contract for a view that refreshes itself from a course detail and course id.
 */
package com.veldatia.one.ui.inter

import com.veldatia.one.model.KnowledgeCourseDetail

interface ICourseMedia {

    fun updateView(courseDetail: KnowledgeCourseDetail, courseId: Int)
}
