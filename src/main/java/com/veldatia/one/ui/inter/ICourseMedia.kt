package com.veldatia.one.ui.inter

import com.belnofen.common_library.model.other.KnowledgeCourseDetail

/**
 * Implemented by views that show a course detail along with its course id.
 */
interface ICourseMedia {

    fun updateView(courseDetail: KnowledgeCourseDetail, courseId: Int)
}
