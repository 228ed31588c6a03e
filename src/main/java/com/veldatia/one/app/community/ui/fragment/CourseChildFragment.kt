/*
 * Shows the courses of one category as a list: newInstance stores the course id in the fragment
 * arguments, loadData fetches that category through CourseRepository and wraps its courses in a
 * PageData, and initAdapter binds each CategoryCourse row with CourseChildVB.
 */
package com.veldatia.one.app.community.ui.fragment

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
     * Read from the arguments on every access; without arguments the id falls back to 0.
     */
    private val courseId: Long
        get() = arguments?.getLong(KEY_COURSE_ID) ?: 0

    /**
     * The page argument is ignored, so every load fetches the same full category list.
     */
    override fun loadData(page: Int): Single<PageData> {
        return CourseRepository.getCategoryCourse(courseId)
                .map {
                    PageData(it.courses.toMutableList(), 1)
                }
    }

    override fun initAdapter(
            adapterWrapper: LoadMoreRcvAdapterWrapper,
            multiTypeAdapter: MultiTypeAdapter
    ) {
        multiTypeAdapter.register(CategoryCourse::class.java, CourseChildVB())
    }

    companion object {
        private const val KEY_COURSE_ID = "key_course_id"

        fun newInstance(courseId: Long): CourseChildFragment {
            val fragment = CourseChildFragment()
            // Kept in the arguments, so a fragment the system recreates still has it.
            fragment.arguments = Bundle().apply { putLong(KEY_COURSE_ID, courseId) }
            return fragment
        }
    }
}
