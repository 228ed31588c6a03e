/*
 * Searches knowledge courses by a keyword and lists the results page by page. setSearchWords keeps
 * the keyword and triggers requestData, after which loadData queries BingoRepository with that
 * keyword and page. It unwraps the result list and total_page from the response's data field. Each
 * item is bound with CourseSearchCourseVB, and CourseEmptyVB is shown when nothing is found.
 */
package com.veldatia.one.app.community.ui.fragment

import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.community.ui.adapter.CourseEmptyVB
import com.veldatia.one.app.community.ui.adapter.CourseSearchCourseVB
import com.veldatia.one.app.community.ui.model.KnowledgeSearchCourseItemResp
import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.one.ui.base.RecyclerViewFragment
import io.reactivex.Single
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class CourseSearchCourseFragment : RecyclerViewFragment() {

    private var keyWord: String = ""

    companion object {
        fun newInstance(): CourseSearchCourseFragment {
            return CourseSearchCourseFragment()
        }
    }

    override fun loadData(page: Int): Single<PageData> {
        return BingoRepository.getKnowledgeCoursesSearch(keyWord, page)
            .map {
                // Both the rows and the page count come from the nested data object of this
                // response.
                PageData(it.data.result.toMutableList(), it.data.pagination.total_page)
            }
    }

    fun setSearchWords(key: String) {
        keyWord = key
        requestData()
    }

    override fun initAdapter(
        adapterWrapper: LoadMoreRcvAdapterWrapper,
        multiTypeAdapter: MultiTypeAdapter
    ) {
        multiTypeAdapter.register(KnowledgeSearchCourseItemResp::class.java, CourseSearchCourseVB())
    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CourseEmptyVB()
    }
}
