/*
 * Shows product search results for a keyword and returns the chosen product to the calling
 * activity. The keyword is stored by newInstance. Each page is requested through a ChooseProductVM
 * taken from the host activity's ViewModel store. The results from its callback are wrapped into a
 * PageData. Choosing a product marks it as a search result, returns it as a Serializable extra
 * with RESULT_OK and finishes the activity. When there are no results, SearchProductEmptyBinder
 * renders the empty state.
 */
package com.veldatia.one.app.discover.ui.fragment

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent

import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.discover.ui.helper.ChooseProductVM
import com.veldatia.one.app.discover.ui.viewbinder.SearchProductChildVB
import com.veldatia.one.app.discover.ui.viewbinder.SearchProductEmptyBinder
import com.veldatia.one.ui.base.RecyclerViewFragment
import com.belnofen.common_library.model.shop.ProductList

import io.reactivex.Single

import java.io.Serializable

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class SearchProductFragment : RecyclerViewFragment() {
    private var chooseProductVM: ChooseProductVM? = null

    /**
     * Assigned directly by newInstance as a field, not through the arguments bundle. It may be
     * null and is passed to the search as is.
     */
    private var key: String? = null

    override fun loadData(page: Int): Single<PageData> {
        return Single.create { emitter ->
            if (chooseProductVM == null) {
                chooseProductVM = ViewModelProviders.of(activity).get(ChooseProductVM::class.java)
            }
            // The Single succeeds once the search callback returns that page's results.
            chooseProductVM?.searchProduct(key, page) {
                PageData().apply {
                    dataList.addAll(it)
                    emitter.onSuccess(this)
                }
            }
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.apply {
            // On selection, isSearch is set to true before the product is sent back under
            // "product". The host activity then finishes with RESULT_OK.
            register(ProductList::class.java, SearchProductChildVB {
                val productBean = it
                productBean.isSearch = true
                val intent = Intent()
                intent.putExtra("product", productBean as Serializable)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            })
        }
    }

    /**
     * Replaces the default empty-state binder with the search-specific one.
     */
    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return SearchProductEmptyBinder()
    }

    companion object {
        fun newInstance(key: String?): SearchProductFragment {
            val pageData = SearchProductFragment()
            pageData.key = key
            return pageData
        }
    }
}
