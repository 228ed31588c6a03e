/*
 * Searches knowledge articles by keyword, one page at a time, on top of RecyclerViewFragment.
 * setSearchWords stores the keyword and calls requestData to fetch again. When there are no
 * results, the list uses CourseEmptyVB.
 */
package com.veldatia.one.app.discover.ui.fragment

import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.discover.entity.KnowledgeSearchArtItemResp
import com.veldatia.one.app.discover.ui.adapter.CourseEmptyVB
import com.veldatia.one.app.discover.ui.adapter.CourseSearchArticleVB
import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.one.ui.base.RecyclerViewFragment
import io.reactivex.Single
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class CourseSearchArticleFragment : RecyclerViewFragment() {

    companion object {
        fun newInstance(): CourseSearchArticleFragment = CourseSearchArticleFragment()
    }

    /**
     * Starts empty, so any load before setSearchWords searches with an empty keyword.
     */
    private var keyWord = ""

    override fun loadData(page: Int): Single<PageData> {
        // The requested page goes straight to the repository, and total_page from the response
        // tells the base class how many pages exist.
        return BingoRepository.getKnowledgesSearch(keyWord, page)
                .map { resp ->
                    PageData(resp.knowledges.toMutableList(), resp.pagination.total_page)
                }
    }

    fun setSearchWords(key: String) {
        keyWord = key
        // Runs after the keyword is stored, so the new request searches with the new term.
        requestData()
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper,
                             multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(KnowledgeSearchArtItemResp::class.java, CourseSearchArticleVB())
    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        // Replaces the base class's empty-state binder for this list.
        return CourseEmptyVB()
    }

}
