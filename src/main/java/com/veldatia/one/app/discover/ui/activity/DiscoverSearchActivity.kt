/*
 * Shows a search screen with a custom action-bar search field and three lists fed by a view model:
 * search history, hot searches and discussion topics. onCreate builds the toolbar, sets up the
 * lists and registers observers, then asks the view model to load data, and onResume reloads
 * history each time the screen comes back to the foreground. Each observer hides a list and its
 * header when the data is empty; otherwise it shows them and passes the data to the matching
 * adapter. Submitting the keyboard search opens the results screen with the trimmed text and
 * closes this one.
 */
package com.veldatia.one.app.discover.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.helper.DiscoverSearchViewModel
import com.veldatia.one.app.discover.ui.adapter.DiscoverDiscussAdapter
import com.veldatia.one.app.discover.ui.adapter.DiscoverHistoryRvViewAdapter
import com.veldatia.one.app.discover.ui.adapter.DiscoverHotRvViewAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.utils.ListUtil
import kotlinx.android.synthetic.main.activity_discover_search.*

class DiscoverSearchActivity : BaseActivity() {

    // Assigned in initVm and null before that, so every use goes through a safe call.
    private var mViewModel: DiscoverSearchViewModel? = null

    // Points into the toolbar's custom view; it is read by doSearch when a search is submitted.
    private var etSearch: EditText? = null
    private var mHistoryAdapter: DiscoverHistoryRvViewAdapter? = null
    private var mHotAdapter: DiscoverHotRvViewAdapter? = null
    private var mHotTopicsAdapter: DiscoverDiscussAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_search)
        // Order matters: initView creates the adapters before initVm registers observers, so the
        // observers find non-null adapters. A null adapter would drop data silently because of the
        // safe calls.
        initToolbar()
        initView()
        initVm()
        mViewModel?.loadData(this)
    }

    override fun onResume() {
        super.onResume()
        mViewModel?.loadHistoryData(this)
    }

    private fun initView() {
        initHistoryRv()
        initHotRv()
        mHotTopicsAdapter = DiscoverDiscussAdapter(this)

        rv_discuss.adapter = mHotTopicsAdapter

        // Clears the stored history, then asks the view model to reload it so the history observer
        // can update the section.
        img_delete_history.setOnAvoidMultipleClickListener {
            OnePreference.getInstance(this).clearDiscoverSearchHistory()
            mViewModel?.loadHistoryData(this)
        }
    }

    private fun initVm() {
        mViewModel = ViewModelProviders.of(this).get(DiscoverSearchViewModel::class.java)

        mViewModel?.mHistoryList?.observe(this, Observer {

            // On empty data only visibility changes; setData is not called, so the adapter keeps
            // its previous items while hidden.
            if (ListUtil.isEmpty(it)) {
                ll_history.visibility = View.GONE
                rv_history.visibility = View.GONE
            } else {
                ll_history.visibility = View.VISIBLE
                rv_history.visibility = View.VISIBLE

                mHistoryAdapter?.setData(it)
            }
        })

        mViewModel?.mHotList?.observe(this, Observer {
            if (ListUtil.isEmpty(it)) {
                tv_hot_search.visibility = View.GONE
                rv_hot.visibility = View.GONE
            } else {
                tv_hot_search.visibility = View.VISIBLE
                rv_hot.visibility = View.VISIBLE

                mHotAdapter?.setData(it)
            }
        })

        mViewModel?.mHotListTopics?.observe(this, Observer {
            if (ListUtil.isEmpty(it)) {
                tv_discuss.visibility = View.GONE
                rv_discuss.visibility = View.GONE
            } else {
                tv_discuss.visibility = View.VISIBLE
                rv_discuss.visibility = View.VISIBLE

                mHotTopicsAdapter?.setData(it)
            }
        })
    }

    private fun initToolbar() {
        // Inflated with no parent; the layout params are supplied later in setCustomView, which
        // makes the view fill the action bar.
        val cusView = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null)
        etSearch = cusView.findViewById(R.id.et_search)
        val imgClear = cusView.findViewById<ImageView>(R.id.view_clear)
        val tvCancel = cusView.findViewById<View>(R.id.tv_search_cancel)
        etSearch?.hint = "搜索动态、话题、用户"
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        val layout = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        supportActionBar?.setCustomView(cusView, layout)
        imgClear?.setOnAvoidMultipleClickListener { etSearch?.setText("") }
        tvCancel.setOnAvoidMultipleClickListener { finish() }
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                var isShowClear = false
                if (!TextUtils.isEmpty(s.toString())) {
                    isShowClear = true
                }
                // INVISIBLE rather than GONE keeps the clear button's space, so the text field
                // does not shift. Typing "a" shows the button, and deleting back to "" hides it
                // again.
                imgClear?.visibility = if (isShowClear) View.VISIBLE else View.INVISIBLE
            }
        })

        etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Fires on the keyboard's search action or on a hardware Enter. Checking
                // ACTION_DOWN keeps one Enter press, which sends both down and up events, from
                // searching twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                            && event.action == KeyEvent.ACTION_DOWN)
                ) {
                    doSearch()
                }
                // Returns true for every editor action, so the field consumes all of them, not
                // only search.
                return true
            }
        })

    }

    private fun doSearch() {
        //神策打点
        SensorsUtils.app_search_society_new()

        // Surrounding whitespace is removed, so "  cat " is sent as "cat" and whitespace-only
        // input arrives as an empty string.
        SearchContentActivity.comeOnBaby(this, etSearch?.text?.trim().toString())

        // Closes the search screen, so pressing back on the results screen skips past it.
        finish()
    }

    private fun initHistoryRv() {
        rv_history.layoutManager = initFlexManager()
        mHistoryAdapter = DiscoverHistoryRvViewAdapter(this)
        rv_history.adapter = mHistoryAdapter
    }

    private fun initHotRv() {
        rv_hot.layoutManager = initFlexManager()
        mHotAdapter = DiscoverHotRvViewAdapter(this)
        rv_hot.adapter = mHotAdapter
    }

    // Builds a new manager on each call, because a layout manager can be attached to only one
    // RecyclerView, so history and hot lists each need their own. Items flow left to right and
    // wrap to new rows.
    private fun initFlexManager(): FlexboxLayoutManager {
        val flexBoxLayoutManager = FlexboxLayoutManager(this)
        flexBoxLayoutManager.flexDirection = FlexDirection.ROW //方向为横向
        flexBoxLayoutManager.flexWrap = FlexWrap.WRAP //按正常方向换行
        flexBoxLayoutManager.justifyContent = JustifyContent.FLEX_START //沿主轴起点对齐
        return flexBoxLayoutManager
    }

    companion object {

        @JvmStatic
        fun comeOnBaby(context: Context?) {
            context?.apply {
                val intent = Intent(context, DiscoverSearchActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
