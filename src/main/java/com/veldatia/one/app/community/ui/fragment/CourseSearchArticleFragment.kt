/*
 * Searches knowledge articles by a keyword and lists the results page by page. setSearchWords
 * stores the keyword and starts a request, after which the base fragment calls loadData. loadData
 * passes the keyword and page to BingoRepository and reports the server's total_page with the
 * rows. Results render with CourseSearchArticleVB, and an empty result uses CourseEmptyVB.
 */
package com.veldatia.one.app.community.ui.fragment

import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.community.ui.adapter.CourseEmptyVB
import com.veldatia.one.app.community.ui.adapter.CourseSearchArticleVB
import com.veldatia.one.app.community.ui.model.KnowledgeSearchArtItemResp
import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.one.ui.base.RecyclerViewFragment
import io.reactivex.Single
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class CourseSearchArticleFragment : RecyclerViewFragment() {
    /**
     * Held between calls so that each later page of a search reuses the keyword set by
     * setSearchWords.
     */
    private var keyWord: String = ""

    companion object {
        fun newInstance(): CourseSearchArticleFragment {
            return CourseSearchArticleFragment()
        }
    }

    override fun loadData(page: Int): Single<PageData> {
        return BingoRepository.getKnowledgesSearch(keyWord, page)
            .map {
                PageData(it.knowledges.toMutableList(), it.pagination.total_page)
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
        multiTypeAdapter.register(KnowledgeSearchArtItemResp::class.java, CourseSearchArticleVB())
    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CourseEmptyVB()
    }
}
