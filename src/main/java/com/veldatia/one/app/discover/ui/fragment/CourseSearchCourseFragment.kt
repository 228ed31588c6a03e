/*
 * Searches knowledge courses by keyword, paged, through RecyclerViewFragment, with the same flow
 * as the article search but a different repository call and item type. setSearchWords stores the
 * term and then calls requestData. CourseEmptyVB supplies the empty state.
 */
package com.veldatia.one.app.discover.ui.fragment

import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.discover.entity.KnowledgeSearchCourseItemResp
import com.veldatia.one.app.discover.ui.adapter.CourseEmptyVB
import com.veldatia.one.app.discover.ui.adapter.CourseSearchCourseVB
import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.one.ui.base.RecyclerViewFragment
import io.reactivex.Single
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class CourseSearchCourseFragment : RecyclerViewFragment() {

    companion object {
        fun newInstance(): CourseSearchCourseFragment = CourseSearchCourseFragment()
    }

    /**
     * Empty until setSearchWords runs, so earlier loads search with an empty string.
     */
    private var keyWord = ""

    override fun loadData(page: Int): Single<PageData> {
        return BingoRepository.getKnowledgeCoursesSearch(keyWord, page)
                .map { resp ->
                    PageData(resp.data.result.toMutableList(), resp.data.pagination.total_page)
                }
    }

    fun setSearchWords(key: String) {
        this.keyWord = key
        // The keyword is assigned first so the request made here uses it.
        this.requestData()
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper,
                             multiTypeAdapter: MultiTypeAdapter) {
        // Rows are KnowledgeSearchCourseItemResp, the element type of data.result.
        multiTypeAdapter.register(KnowledgeSearchCourseItemResp::class.java, CourseSearchCourseVB())
    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CourseEmptyVB()
    }

}
