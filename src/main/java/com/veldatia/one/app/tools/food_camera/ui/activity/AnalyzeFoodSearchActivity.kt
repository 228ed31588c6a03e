/*
 * Runs a food search screen: a custom action-bar search box drives a results fragment, and a
 * wrapping list of recommended names parsed from the json extra offers one-tap searches. A
 * recommend tap (through the text watcher) and the keyboard search action both end in
 * showAnalyzeFoodSearchFragment. That method hides the history/recommend panel, adds the fragment
 * once and asks it for a full or quick search. The flags isSearch, isSearchHistoryOrRecommend and
 * isQuickSearch are shared by these paths and decide which search runs.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.one.R
import com.veldatia.one.app.tools.food_camera.ui.adapter.FoodScanSearchRecommendAdapter
import com.veldatia.one.app.tools.food_camera.ui.fragment.AnalyzeFoodSearchFragment
import com.veldatia.one.ui.base.PermissionActivity
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnofen.common_library.base.helper.BaseHelper

import kotlin.jvm.JvmField

@Route(path = "/food/analyze_food_search")
class AnalyzeFoodSearchActivity : PermissionActivity(), BaseHelper.BaseHelperListener {

    private var viewClear: View? = null
    private var viewCancelSearch: View? = null
    private var etSearch: EditText? = null
    private var mQueryString: String? = null
    /**
     * Set only by a recommend tap so that the next text change runs a search; plain typing leaves
     * it false, so typing alone never starts a search.
     */
    private var isSearch: Boolean = false
    private var analyzeFoodSearchFragment: AnalyzeFoodSearchFragment? = null
    /**
     * Chooses doQuickSearch over doFoodSearch in showAnalyzeFoodSearchFragment, and is also passed
     * to the fragment when it is first created.
     */
    private var isQuickSearch = false
    /**
     * Marks a search started from a recommend tap; showAnalyzeFoodSearchFragment consumes it and
     * forces isQuickSearch back to false.
     */
    private var isSearchHistoryOrRecommend = false

    /**
     * Filled from the intent extras by ARouter.inject in onCreate and parsed as
     * AnalyzeFoodResult.Foods.
     */
    @Autowired(name = "json")
    @JvmField
    var json: String? = null
    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Always toggles the clear button, but only searches when isSearch was set. Example: a
        // recommend tap sets isSearch and calls setText, which lands here. isQuickSearch becomes
        // true, then showAnalyzeFoodSearchFragment resets it to false because
        // isSearchHistoryOrRecommend is set, so a full food search runs.
        override fun afterTextChanged(s: Editable) {
            val result = TextUtils.isEmpty(s.toString().trim { it <= ' ' })
            viewClear?.visibility = if (!result) View.VISIBLE else View.GONE

            if (isSearch) {
                // Reset first so that later edits, such as the back key clearing the text, do not
                // search again.
                isSearch = false

                //没有内容时需要隐藏
                if (result) {
                    hideAnalyzeFoodSearchFragment()
                }

                isQuickSearch = true
                showAnalyzeFoodSearchFragment()
            }

        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_scan_search)

        // Must run before initToolbar and the JSON parse, since both read the injected title and
        // json fields.
        ARouter.getInstance().inject(this)

        initToolbar()
        val recommendFoods = FastJsonUtils.fromJson(json, AnalyzeFoodResult.Foods::class.java)

        recommendFoods?.let {
            initRecommendListView(it)
        }

    }

    private fun initSearchResultFragment(queryString: String) {
        // The fragment is created and added only once, with the first query; later queries reach
        // it through doQuickSearch or doFoodSearch rather than a new instance.
        if (analyzeFoodSearchFragment == null) {
            analyzeFoodSearchFragment = AnalyzeFoodSearchFragment.newInstance(queryString, isQuickSearch)
            val transaction = supportFragmentManager
                    .beginTransaction()

            if (!analyzeFoodSearchFragment!!.isAdded) {
                transaction.add(R.id.fragment_container, analyzeFoodSearchFragment!!)
            }

            if (analyzeFoodSearchFragment!!.isHidden) {
                transaction.show(analyzeFoodSearchFragment!!)
            }

            // Allowing state loss lets the commit go through even after the activity state is
            // saved.
            transaction.commitAllowingStateLoss()
        }
    }

    private fun initToolbar() {
        val mContext = this
        val searcherBar = LayoutInflater.from(mContext).inflate(R.layout.subview_searcher_toolbar, null)
        etSearch = searcherBar.findViewById(R.id.et_search) as EditText
        viewClear = searcherBar.findViewById(R.id.view_clear)
        val viewScan = searcherBar.findViewById(R.id.view_scan) as ImageView
        viewCancelSearch = searcherBar.findViewById(R.id.tv_search_cancel)
        title?.let {
            etSearch?.hint = title
        }

        viewScan.visibility = View.GONE

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        val layoutParams = ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        supportActionBar?.setCustomView(searcherBar, layoutParams)

        initSearchListener()

        KeyBoardUtils.toggleSoftInput(mContext)
    }

    private fun initSearchListener() {
        viewClear?.setOnClickListener {
            // Clearing goes through the text watcher, which hides the clear button but leaves the
            // results shown unless isSearch is set.
            etSearch!!.setText("")
        }

        viewCancelSearch?.setOnClickListener {
            finish()
        }

        etSearch?.addTextChangedListener(mTextWatcher)

        etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Either the IME search action or an Enter key-down runs a full search with the
                // current text; true is returned for every action, so the editor consumes them
                // all.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    isQuickSearch = false
                    showAnalyzeFoodSearchFragment()
                }

                return true
            }
        })

    }

    private fun showAnalyzeFoodSearchFragment() {
        // toString is called on the possibly-null text, so mQueryString is never null here and the
        // block below always runs.
        mQueryString = etSearch?.text.toString().trim { it <= ' ' }

        mQueryString?.let {
            val historyLayout = findViewById(R.id.ll_history_and_recommend) as LinearLayout?
            historyLayout?.visibility = View.GONE

            if (isSearchHistoryOrRecommend) {
                isSearchHistoryOrRecommend = false
                isQuickSearch = false
            }

            initSearchResultFragment(it)

            if (isQuickSearch) {
                analyzeFoodSearchFragment?.let {
                    it.doQuickSearch(mQueryString)
                }
            } else {
                analyzeFoodSearchFragment?.let {
                    it.doFoodSearch(mQueryString)
                }
            }

            val frameLayout = findViewById(R.id.fragment_container) as FrameLayout?
            frameLayout?.visibility = View.VISIBLE
        }
    }

    private fun hideAnalyzeFoodSearchFragment() {
        // Brings back the history/recommend panel and empties the fragment's data; the fragment
        // stays added and only its container is hidden.
        val historyLayout = findViewById(R.id.ll_history_and_recommend) as LinearLayout?
        historyLayout?.visibility = View.VISIBLE
        analyzeFoodSearchFragment?.let {
            it.clearSearchData()
        }

        val frameLayout = findViewById(R.id.fragment_container) as FrameLayout?
        frameLayout?.visibility = View.GONE
    }


    override fun onBackPressed() {
        try {
            // A back press with text in the box only clears it; the screen closes only when the
            // box is already empty.
            if (!TextUtil.isEmpty(etSearch!!.text.toString().trim { it <= ' ' })) {
                etSearch!!.setText("")
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watcher added in initSearchListener.
        etSearch?.removeTextChangedListener(mTextWatcher)
    }

    private fun initRecommendListView(recommendList: AnalyzeFoodResult.Foods) {
        val searchRecommendLayout = findViewById(R.id.ll_search_recommend) as LinearLayout?
        searchRecommendLayout?.let {
            // A null or empty alias list hides the whole recommend section.
            if (recommendList.aliases?.isNotEmpty() == true) {
                it.visibility = View.VISIBLE

                val adapter = FoodScanSearchRecommendAdapter(recommendList, object : FoodScanSearchRecommendAdapter.OnRecommendItemClickListener {
                    override fun onClick(index: Int) {
                        // Both flags are set before setText because setText calls the text watcher
                        // at once, and the watcher reads them to start a full search; the cursor
                        // is then moved to the end of the text.
                        if (recommendList.aliases[index] != null && index >= 0 && index < recommendList.aliases.size) {
                            isSearch = true
                            isSearchHistoryOrRecommend = true
                            val searchStr = recommendList.aliases[index]
                            etSearch!!.setText(searchStr)
                            etSearch!!.setSelection(searchStr.length)
                        }
                    }
                })

                // Wrapping flexbox layout lets the alias items flow onto several rows.
                val linearLayoutManager = FlexboxLayoutManager(activity)
                linearLayoutManager.flexWrap = FlexWrap.WRAP
                (findViewById(R.id.rv_search_recommend) as RecyclerView?)!!.layoutManager = linearLayoutManager
                (findViewById(R.id.rv_search_recommend) as RecyclerView?)!!.adapter = adapter

            } else {
                it.visibility = View.GONE
            }
        }
    }


    /**
     * BaseHelper loading callbacks map onto the activity's loading indicator.
     */
    override fun beginLoading() {
        showLoading()
    }

    override fun endLoading() {
        dismissLoading()
    }
}
