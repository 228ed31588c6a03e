/*
 * Runs a food search screen in which a toolbar feeds typed text through a delayed handler into a
 * search-results fragment, while history and recommendation panels show whenever the query is
 * empty. HomeSearchHelper is created in createHelper, loads history and recommendations, and
 * reports back through the IHomeSearchListener callbacks at the end of the class. Typing posts the
 * trimmed text to weakHandler 200 ms later, and handleMessage then runs a quick search or, for
 * empty text, reloads history and hides the fragment. Pressing search runs a full search, and
 * picking a history or recommended item sets a flag that also forces a full search.
 */
package com.veldatia.one.app.tools.food.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.arch.lifecycle.LifecycleObserver
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.handler.IHandlerMessage
import com.veldatia.core.util.handler.WeakHandler
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.food.toFoodRecommendListActivity
import com.veldatia.one.app.tools.food.helper.HomeSearchHelper
import com.veldatia.one.app.tools.food.helper.callback.IHomeSearchListener
import com.veldatia.one.app.tools.food.ui.fragment.FoodSearchFragment
import com.veldatia.one.app.tools.food.ui.widget.FoodSearchToolBar
import com.veldatia.one.app.tools.food.ui.widget.SearchFoodHistoryView
import com.veldatia.one.app.tools.food.ui.widget.SearchFoodListView
import com.veldatia.one.app.tools.food.ui.widget.SearchFoodRecommendView
import com.veldatia.one.app.tools.food.ui.widget.callback.SearchFoodListListener
import com.veldatia.one.app.tools.food.ui.widget.callback.SearchFoodRecommendListener
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.ui.base.PermissionActivityV2
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.widgets.callback.FoodSearchToolBarListener
import com.belnofen.common_library.widgets.callback.SearchFoodHistoryListener

class FoodSearchActivity : PermissionActivityV2(), IHomeSearchListener, IHandlerMessage {

    /**
     * Holds the query last read from the toolbar in showFoodSearchFragment; it is still null in
     * onCreate, so a newly created fragment starts with a null query.
     */
    private var mQueryString: String? = null
    private var foodSearchToolBar: FoodSearchToolBar? = null
    private var foodSearchFragment: FoodSearchFragment? = null
    /**
     * Chooses doQuickSearch when true (set by handleMessage after typing) and doFoodSearch when
     * false (set by the search action).
     */
    private var isQuickSearch = false
    /**
     * Raised by history and recommend clicks and consumed once by showFoodSearchFragment, which
     * then forces a full search and clears it.
     */
    private var isSearchHistoryOrRecommend = false

    private var mHomeSearchHelper: HomeSearchHelper? = null

    /**
     * Cleared in searFood, afterTextChanged and onDestroy, so at most the latest pending query
     * message is ever delivered.
     */
    private var weakHandler: WeakHandler<FoodSearchActivity> = WeakHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_search)
        initSearchResultFragment()
        initToolbar()
        initViews()
        // These safe calls do nothing unless createHelper has already assigned mHomeSearchHelper.
        mHomeSearchHelper?.loadHistoryData()
        mHomeSearchHelper?.loadRecommendData()
    }

    /**
     * Returns the helper as a lifecycle observer and keeps the reference that onCreate and the
     * view listeners use.
     */
    override fun createHelper(): LifecycleObserver? {
        mHomeSearchHelper = HomeSearchHelper(this, this)
        return mHomeSearchHelper
    }

    private fun initViews() {

        findViewById<SearchFoodHistoryView>(R.id.layout_history_data)?.setSearchFoodHistoryListener(
                object : SearchFoodHistoryListener {
                    override fun clearHistory() {

                        // Hides the panel at once and then clears the stored history through
                        // OnePreference.
                        findViewById<SearchFoodHistoryView>(R.id.layout_history_data)?.visibility = View.GONE
                        OnePreference.getInstance(activity)?.clearSearchHistory()
                    }

                    override fun clickHistoryData(data: String?) {
                        isSearchHistoryOrRecommend = true
                        data?.let { foodSearchToolBar?.setText(it) }
                    }
                })


        findViewById<SearchFoodListView>(R.id.layout_food_list)
                ?.setSearchFoodListListener(object : SearchFoodListListener {
                    override fun more() {
                        mHomeSearchHelper?.appViewFoodRankingList()
                        // An empty string is passed here, while clickFoodListData passes the
                        // tapped item to FoodRecommendListActivity.
                        toFoodRecommendListActivity(activity, "")
                    }

                    override fun clickFoodListData(data: String?) {
                        mHomeSearchHelper?.appViewFoodRankingList()
                        FoodRecommendListActivity.start(activity, data)
                    }
                })

        findViewById<SearchFoodRecommendView>(R.id.layout_food_recommend)
                ?.setSearchFoodRecommendListener(object : SearchFoodRecommendListener {
                    override fun clickRecommendData(data: String?) {
                        isSearchHistoryOrRecommend = true
                        data?.let { foodSearchToolBar?.setText(it) }
                    }

                })
    }

    private fun initSearchResultFragment() {
        // Reuses a FoodSearchFragment already in the container, as after recreation, and only
        // otherwise builds a new one.
        foodSearchFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? FoodSearchFragment
            ?: FoodSearchFragment.newInstance(mQueryString, isQuickSearch)
        foodSearchFragment?.run {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // The fragment is added only when it is not already attached, and shown only when
            // hidden, so one transaction covers both the new and the reused case.
            if (!isAdded) {
                fragmentTransaction.add(R.id.fragment_container, this)
            }
            if (isHidden) {
                fragmentTransaction.show(this)
            }
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun handleMessage(message: Message?) {
        val query = message?.obj as? String
        // For empty text with a helper present, history is reloaded and the fragment hidden before
        // returning; with no helper, control falls through to the quick-search path.
        if (TextUtils.isEmpty(query)) {
            mHomeSearchHelper?.let {
                it.loadHistoryData()
                hideFoodSearchFragment()
                return
            }
        }
        // Example: typing "rice" and pausing delivers "rice" here after 200 ms, which sets quick
        // mode and calls doQuickSearch.
        isQuickSearch = true
        showFoodSearchFragment()
    }

    private fun initToolbar() {
        foodSearchToolBar = FoodSearchToolBar(this, object : FoodSearchToolBarListener {
            override fun searFood() {
                // Drops any pending typed query so a delayed quick search cannot run after this
                // full search.
                weakHandler.removeCallbacksAndMessages(null)
                isQuickSearch = false
                showFoodSearchFragment()
            }

            override fun afterTextChanged(result: String?) {
                if (null == result) {
                    return
                }
                // Trimming every char up to the space removes whitespace and control characters,
                // so "  egg " becomes "egg" and "   " becomes an empty query that brings back the
                // history view.
                val query = result.trim { it <= ' ' }
                // Debounce input before running a quick search
                weakHandler.removeCallbacksAndMessages(null)
                val msg = Message.obtain()
                msg.obj = query
                // Each keystroke cancels the previous message, so only text left unchanged for 200
                // ms triggers handleMessage.
                weakHandler.sendMessageDelayed(msg, 200)
            }

            override fun back() {
                finish()
            }

            override fun toScanning() {
                // Hides the keyboard, logs the scan event and opens the camera only when the
                // permission check returns true.
                if (clickPermissionValidationV1()) {
                    KeyBoardUtils.hideSoftInput(this@FoodSearchActivity)
                    SensorsUtils.app_scan_food_code("search")
                    CommonRouter.toCameraCommonActivity(activity, 0)
                }
            }

        }, supportActionBar)
        foodSearchToolBar?.initToolBar()
    }

    private fun showFoodSearchFragment() {
        // The query is read again from the toolbar rather than taken from the message; an empty
        // value leaves the views unchanged.
        mQueryString = foodSearchToolBar?.getData()
        if (TextUtils.isEmpty(mQueryString)) return

        findViewById<LinearLayout>(R.id.ll_history_and_recommend)?.visibility = View.GONE
        // A pending history or recommend pick overrides isQuickSearch, so that search always goes
        // through doFoodSearch.
        if (isSearchHistoryOrRecommend) {
            isSearchHistoryOrRecommend = false
            isQuickSearch = false
        }
        when {
            isQuickSearch -> foodSearchFragment?.doQuickSearch(mQueryString)
            else -> foodSearchFragment?.doFoodSearch(mQueryString)
        }
        findViewById<FrameLayout>(R.id.fragment_container)?.visibility = View.VISIBLE
    }

    private fun hideFoodSearchFragment() {
        findViewById<LinearLayout>(R.id.ll_history_and_recommend)?.visibility = View.VISIBLE
        // The results container is hidden only when a fragment exists, after its data has been
        // cleared.
        foodSearchFragment?.let {
            it.clearSearchData()
            findViewById<FrameLayout>(R.id.fragment_container)?.visibility = View.GONE
        }
    }


    /**
     * With text in the toolbar, back clears it instead of leaving; with empty text the default
     * back runs; if the toolbar is null nothing happens.
     */
    override fun onBackPressed() {
        try {
            foodSearchToolBar?.let {
                if (TextUtil.isEmpty(it.getData())) {
                    super.onBackPressed()
                } else {
                    it.setText("")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        weakHandler.removeCallbacksAndMessages(null)
        // Removes the "check_food_detail" entry from AppConfig when the screen is destroyed.
        AppConfig.getInstance().delete("check_food_detail")
        super.onDestroy()
        foodSearchToolBar?.onDestroy()
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, FoodSearchActivity::class.java))
        }
    }

    override fun noSearchHistory() {
        findViewById<SearchFoodHistoryView>(R.id.layout_history_data)?.visibility = View.GONE
    }

    /**
     * Shows the history panel and passes the list to it; noSearchHistory hides the same panel
     * instead.
     */
    override fun searchHistory(history: List<String>?) {

        findViewById<SearchFoodHistoryView>(R.id.layout_history_data)?.visibility = View.VISIBLE
        findViewById<SearchFoodHistoryView>(R.id.layout_history_data)?.setSearchHistoryData(history)
    }

    override fun recommendListData(recommendList: List<String>?) {
        // A null or empty list hides the recommendation panel; otherwise the panel is shown and
        // filled.
        if (DataUtils.isEmpty(recommendList)) {
            findViewById<SearchFoodRecommendView>(R.id.layout_food_recommend)?.visibility = View.GONE

        } else {
            findViewById<SearchFoodRecommendView>(R.id.layout_food_recommend)?.visibility = View.VISIBLE
            findViewById<SearchFoodRecommendView>(R.id.layout_food_recommend)?.setRecommendData(recommendList)
        }
    }

}
