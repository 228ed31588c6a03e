package com.veldatia.one.app.discover.ui.fragment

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
     * Stays 0 until newInstance sets it.
     */
    private var courseId: Long = 0

    companion object {
        fun newInstance(courseId: Long): CourseChildFragment = CourseChildFragment().apply {
            this.courseId = courseId
        }
    }

    /**
     * The page number is ignored. The whole category comes in one request, and the total page
     * count is fixed at 1 so load-more stops after the first page.
     */
    override fun loadData(page: Int): Single<PageData> {
        return CourseRepository.getCategoryCourse(courseId)
                .map { resp ->
                    PageData(resp.courses.toMutableList(), 1)
                }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper,
                             multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(CategoryCourse::class.java, CourseChildVB())
    }
}
