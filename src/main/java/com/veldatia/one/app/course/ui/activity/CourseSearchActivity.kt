/*
 * Runs a course search screen: a search field in the action bar, a history list of recent terms,
 * and a tabbed pager with a course fragment and an article fragment. History is loaded through
 * CourseSearchHelper when the screen opens and handed back to it in onDestroy. Submitting a term
 * or tapping a history entry goes through doSearch, which records the term, shows the results area
 * and passes the term to the fragment on the current tab. Three containers (ll_history_empty,
 * ll_history, ll_fg) are switched so that each state shows exactly one of them.
 */
package com.veldatia.one.app.course.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.ActionBar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.discover.helper.CourseSearchHelper
import com.veldatia.one.app.discover.helper.callback.ICourseSearchListener
import com.veldatia.one.app.discover.ui.adapter.CourseSearchAdapter
import com.veldatia.one.app.discover.ui.adapter.CourseSearchVpAdapter
import com.veldatia.one.app.discover.ui.fragment.CourseSearchArticleFragment
import com.veldatia.one.app.discover.ui.fragment.CourseSearchCourseFragment
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import kotlinx.android.synthetic.main.activity_course_search.*

@Route(path = "/account/course_search")
class CourseSearchActivity : BaseActivity(), ICourseSearchListener, BaseHelper.BaseHelperListener {
    // These three views come from the custom toolbar layout and stay null when there is no support
    // action bar, so every use goes through safe calls.
    private var etSearch: EditText? = null
    private var viewClear: View? = null
    private var viewCancelSearch: View? = null
    private var mCourseSearchHelper: CourseSearchHelper? = null
    private var mHistoryList: MutableList<String> = mutableListOf()
    private var mAdapter: CourseSearchAdapter? = null
    private var mFragmentList: MutableList<Fragment> = mutableListOf()
    // Last searched term, re-sent to a fragment when its tab becomes selected.
    private var searchKey: String = ""
    // Index into mFragmentList; it equals the tab position because the tabs are built from the
    // pager adapter in the same order.
    private var currentFg = 0

    // Whenever the field's text becomes blank, hides the clear button and shows the history list
    // again.
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Strip characters <= ' ' from both ends before checking for emptiness
            var empty = true
            val text = s.toString()
            // Manual trim: i moves right past leading characters with codes <= 32, then len moves
            // left past trailing ones. For "  ab " this ends with i=2, len=3, giving "ab". For "
            // " i reaches 3 past len=2, giving an empty substring.
            var len = text.length - 1
            var i = 0

            while (i <= len) {
                val value = if (empty) text[i].toInt() else text[len].toInt()

                if (empty) {
                    if (value.compareTo(32) <= 0) {
                        ++i
                    } else {
                        empty = false
                    }
                } else if (value.compareTo(32) <= 0) {
                    --len
                } else {
                    break
                }
            }
            val editable = TextUtils.isEmpty(text.subSequence(i, len + 1).toString())
            viewClear?.visibility = if (editable) View.GONE else View.VISIBLE
            if (editable) {
                showHistory()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_search)

        // initToolbar must come first: it creates etSearch, which the adapter's item click uses.
        initToolbar()
        initView()
        initAdapter()
        initData()
    }

    private fun initView() {
        // Clearing replaces the history with an empty list, which makes showHistory switch to the
        // empty-history view.
        tv_clear.setOnClickListener { searchHistory(mutableListOf()) }

        // Order matters: index 0 is the course tab and index 1 the article tab.
        mFragmentList.add(CourseSearchCourseFragment.newInstance())
        mFragmentList.add(CourseSearchArticleFragment.newInstance())
        vp_course.adapter = CourseSearchVpAdapter(supportFragmentManager, mFragmentList)
        tab_course.setupWithViewPager(vp_course)

        tab_course.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Re-runs the stored term so the newly visible fragment receives it; this also
                // moves that term to the front of the history again.
                tab?.let { currentFg = it.position; doSearch(searchKey) }
            }
        })
    }

    private fun initAdapter() {
        mAdapter = CourseSearchAdapter(object : CourseSearchAdapter.OnItemClicklistener {
            override fun onDeleteClick(item: String) {
                // Only the adapter is refreshed here, so the visible container stays as it is.
                mHistoryList.remove(item)
                mAdapter?.setData(mHistoryList)
            }

            override fun onItemClick(item: String) {
                etSearch?.setText(item)
                etSearch?.setSelection(item.length)
                doSearch(item)
            }
        })
        rv_history.adapter = mAdapter
    }

    private fun initData() {
        mCourseSearchHelper = CourseSearchHelper(this, this, this)
        mCourseSearchHelper?.loadHistoryData()
    }

    private fun initToolbar() {
        if (supportActionBar == null) return

        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(this).inflate(R.layout.course_subview_searcher_toolbar, null)
        etSearch = view.findViewById<View>(R.id.et_search) as EditText?
        viewClear = view.findViewById(R.id.view_clear)
        viewCancelSearch = view.findViewById(R.id.tv_search_cancel)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        val lp = ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        supportActionBar?.setCustomView(view, lp)
        initListener()
    }

    private fun initListener() {
        viewClear?.setOnClickListener {
            etSearch?.setText("")
        }

        viewCancelSearch?.setOnClickListener {
            finish()
        }

        etSearch?.addTextChangedListener(mTextWatcher)

        // Reacts to the keyboard search action or an Enter key press, and always returns true so
        // the editor event counts as handled.
        etSearch?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                val topic_name = etSearch?.text.toString().trim()
                // Blank input is ignored, so it is neither searched nor recorded.
                if (topic_name.isNotEmpty()) {
                    doSearch(topic_name)
                    // Any exception while hiding the keyboard is caught and ignored, so the search
                    // that has already started is not affected.
                    try {
                        val imm = getSystemService(
                                Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(etSearch?.windowToken, 0)
                    } catch (e: Exception) {

                    }

                }
            }
            true
        }
    }

    // Keeps at most four distinct terms, newest first. A repeat is removed before insertion, so
    // [a,b,c,d] plus c gives [c,a,b,d]. A new term drops the last entry: [a,b,c,d] plus e gives
    // [e,a,b,c].
    private fun recordSearch(str: String) {
        if (mHistoryList.contains(str)) mHistoryList.remove(str)
        if (mHistoryList.size >= 4) mHistoryList.removeAt(3)
        mHistoryList.add(0, str)
    }

    private fun doSearch(str: String) {
        recordSearch(str)
        searchKey = str
        showSearchFragment()

        // Only the fragment on the current tab gets the term now; the other one receives it
        // through onTabSelected when its tab is chosen.
        if (mFragmentList[currentFg] is CourseSearchCourseFragment) {
            (mFragmentList[currentFg] as CourseSearchCourseFragment).setSearchWords(str)
        } else if (mFragmentList[currentFg] is CourseSearchArticleFragment) {
            (mFragmentList[currentFg] as CourseSearchArticleFragment).setSearchWords(str)
        }
    }

    private fun showSearchFragment() {
        ll_history_empty.visibility = View.GONE
        ll_history.visibility = View.GONE
        ll_fg.visibility = View.VISIBLE
    }

    override fun noSearchHistory() {
        ll_history.visibility = View.GONE
        ll_fg.visibility = View.GONE
        ll_history_empty.visibility = View.VISIBLE
    }

    // Replaces the in-memory history in place instead of reassigning the list.
    override fun searchHistory(history: List<String>) {
        mHistoryList.clear()
        mHistoryList.addAll(history)
        showHistory()
    }

    // Falls back to the empty-history view when the list is empty; otherwise it shows the list and
    // pushes the data to the adapter.
    fun showHistory() {
        if (mHistoryList.isEmpty()) {
            noSearchHistory()
        } else {
            ll_history_empty.visibility = View.GONE
            ll_fg.visibility = View.GONE
            ll_history.visibility = View.VISIBLE
            mAdapter?.setData(mHistoryList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the in-memory history, as it stands when the screen is destroyed, to the helper
        // for saving.
        mCourseSearchHelper?.saveSearchHistory(mHistoryList)
    }

    // Maps the helper's loading callbacks to the base activity's loading indicator.
    override fun beginLoading() {
        showLoading()
    }

    override fun endLoading() {
        dismissLoading()
    }
}
