/*
 * Lets the user pick a product, either from tabbed lists with one page per tag or from a single
 * search-result page. At start the ViewModel is asked to load tags. Its tag LiveData rebuilds the
 * pager with one ChooseProductFragment per tag, and its search LiveData replaces all pages with
 * one SearchProductFragment. The search box runs a search on the keyboard search action or Enter.
 * Emptying the box, or tapping the clear icon, clears the search result. Both paths share
 * mContentFragments, which must be refilled before initAdapter builds a new adapter.
 */
package com.veldatia.one.app.discover.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setTextChangedListener
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.fragment.ChooseProductFragment
import com.veldatia.one.app.discover.ui.fragment.SearchProductFragment
import com.veldatia.one.app.discover.ui.helper.ChooseProductVM
import com.veldatia.one.ui.adapter.ListPagerAdapter
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.android.synthetic.main.act_choose_product.*

@Route(path = "/post/choose_product")
class ChooseProductActivity : BaseVMActivity<ChooseProductVM>() {

    // Pages for the pager, rebuilt from scratch on each tag or search update; their order must
    // match the titles passed to initAdapter.
    private val mContentFragments: ArrayList<Fragment> = ArrayList()

    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)

        initView()

        mVm.updateTagLiveData.observe(this, Observer {
            configPagerAdapter(it)
        })

        mVm.updateSearchLiveData.observe(this, Observer {
            configSearchPagerAdapter(it)
        })
        // Both observers are registered first, so the tags produced by loadTag reach
        // configPagerAdapter.
        mVm.loadTag()
    }

    override fun providerVM(): Class<ChooseProductVM> {
        return ChooseProductVM::class.java
    }

    private fun initView() {

        et_search?.let { et_search.setTextChangedListener(this.lifecycle) { s ->
            val input = s.toString()
            // Whitespace-only input counts as empty, so it hides the clear icon and clears the
            // search result.
            val enable = !TextUtils.isEmpty(input.trim())
            iv_clear?.visibility = if (enable) View.VISIBLE else View.GONE
            if (!enable) {
                mVm.clearSearchResult()
            }
        }
        }
        // Runs for the keyboard search action or an Enter key-down; a blank trimmed key is
        // ignored, so no search starts.
        et_search?.setOnEditorActionListener { _, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                val key = et_search?.text.toString().trim()
                if (key.isNotEmpty()) {
                    mVm.doSearchProduct(key)
                    KeyBoardUtils.hideSoftInput(et_search)
                }
            }
            // Returning true consumes every editor action, including ones that do not start a
            // search.
            true

        }
        iv_clear?.setOnAvoidMultipleClickListener {
            mVm.clearSearchResult()
            et_search.setText("")
            KeyBoardUtils.hideSoftInput(et_search)
        }
    }

    private fun configPagerAdapter(tarArray: List<String>?) {

        // A null list leaves the current pages and adapter untouched.
        if (tarArray != null) {
            mContentFragments.clear()

            for (tag in tarArray) {
                mContentFragments.add(ChooseProductFragment.newInstance(tag))
            }
            initAdapter(tarArray)
        }
    }

    private fun configSearchPagerAdapter(searchKey: String?) {
        if (searchKey != null) {
            mContentFragments.clear()

            mContentFragments.add(SearchProductFragment.newInstance(searchKey))

            // One title for the single search page, so the titles and pages stay the same length.
            initAdapter(mutableListOf("搜索结果"))
        }
    }

    private fun initAdapter(tarArray: List<String>) {
        viewpager_product.adapter = ListPagerAdapter(supportFragmentManager,
                mContentFragments, tarArray)
        // The limit equals the page count, so every page stays alive; for example, 4 tags give a
        // limit of 4 and a search gives 1.
        viewpager_product.offscreenPageLimit = tarArray.size

        // Converts 14dp into pixels for the tab text size.
        sliding_tabs.textSize = ViewUtils.dip2px(14f)
        sliding_tabs.setAllCaps(false)
        sliding_tabs.setViewPager(viewpager_product)
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_choose_product
    }
}
