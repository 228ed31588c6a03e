/*
 * Describes one catalogue entry and is Parcelable, so it can travel in an Android Bundle or
 * Intent.
 */
package com.veldatia.one.model.course

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CourseListCatalogueItem(val courseId: Int, val lessonId: Int, val post_id: Int, val name: String, val allow_preview: Boolean,
                                   val thumb_url: String, val media_type: String, val isFinish: Boolean): Parcelable {
    /**
     * Exact, case-sensitive match, so "Video" returns false.
     */
    fun isVideo(): Boolean {
        return "video" == media_type
    }
}
