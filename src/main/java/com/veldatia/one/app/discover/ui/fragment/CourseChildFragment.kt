/*
 * Shows the courses of one category in a list managed by RecyclerViewFragment. That base class
 * calls loadData for content and initAdapter to register the row binder. The category id comes
 * from the arguments that newInstance sets.
 */
package com.veldatia.one.app.discover.ui.fragment

import android.os.Bundle
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.discover.ui.adapter.CourseChildVB
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.CategoryCourse
import com.veldatia.one.ui.base.RecyclerViewFragment
import io.reactivex.Single
import me.drakeet.multitype.MultiTypeAdapter

class CourseChildFragment : RecyclerViewFragment() {

    /**
     * Read from the arguments that newInstance sets, so a fragment the system recreates keeps it; 0 without them.
     */
    private val courseId: Long
        get() = arguments?.getLong(KEY_COURSE_ID) ?: 0

    companion object {
        private const val KEY_COURSE_ID = "key_course_id"

        fun newInstance(courseId: Long): CourseChildFragment = CourseChildFragment().apply {
            arguments = Bundle().apply { putLong(KEY_COURSE_ID, courseId) }
        }
    }

    /**
     * The page argument is ignored, and each call fetches the whole category. The search fragments
     * pass the total page count as the second PageData value, but this one passes 1, so the
     * category is treated as a single page.
     */
    override fun loadData(page: Int): Single<PageData> {
        return CourseRepository.getCategoryCourse(courseId)
                .map { resp ->
                    PageData(resp.courses.toMutableList(), 1)
                }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper,
                             multiTypeAdapter: MultiTypeAdapter) {
        // Only CategoryCourse items get a binder, which matches the courses list that loadData
        // returns.
        multiTypeAdapter.register(CategoryCourse::class.java, CourseChildVB())
    }
}
