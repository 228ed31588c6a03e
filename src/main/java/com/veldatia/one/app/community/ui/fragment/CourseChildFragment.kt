package com.veldatia.one.app.community.ui.fragment

import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.discover.ui.adapter.CourseChildVB
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.CategoryCourse
import com.veldatia.one.ui.base.RecyclerViewFragment
import io.reactivex.Single
import me.drakeet.multitype.MultiTypeAdapter

class CourseChildFragment : RecyclerViewFragment() {

    private var courseId: Long = 0

    /**
     * The page argument is not used; the whole category comes back in one request.
     */
    override fun loadData(page: Int): Single<PageData> {
        return CourseRepository.getCategoryCourse(courseId)
                .map {
                    // The page total is fixed at 1, so no further page is asked for after the
                    // first load.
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
        fun newInstance(courseId: Long): CourseChildFragment {
            val fragment = CourseChildFragment()
            // courseId is a plain field, so it stays 0 unless set here.
            fragment.courseId = courseId
            return fragment
        }
    }
}
