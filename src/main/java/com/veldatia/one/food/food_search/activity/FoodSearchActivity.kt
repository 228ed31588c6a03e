/*
 * Runs a food search screen where text typed in the toolbar drives an embedded result fragment,
 * and clearing the text brings back the history and recommendation panels. HomeSearchHelper is
 * created in createHelper and reports back through the IHomeSearchListener methods at the end of
 * the class, which fill or hide those panels. Toolbar, history and recommend listeners share the
 * isQuickSearch and isSearchHistoryOrRecommend flags, and showFoodSearchFragment reads both to
 * choose between a quick search and a full search. onCreate builds the fragment before the
 * toolbar, because toolbar callbacks call into the fragment.
 */
package com.veldatia.one.food.food_search.activity

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.TextUtil
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.food.toFoodRecommendListActivity
import com.veldatia.one.app.tools.food.ui.activity.FoodRecommendListActivity
import com.veldatia.one.food.food_search.fragment.FoodSearchFragment
import com.veldatia.one.food.food_search.helper.HomeSearchHelper
import com.veldatia.one.food.food_search.helper.callback.IHomeSearchListener
import com.veldatia.one.food.food_search.view.FoodSearchToolBar
import com.veldatia.one.food.food_search.view.callback.SearchFoodListListener
import com.veldatia.one.food.food_search.view.callback.SearchFoodRecommendListener
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.ui.base.PermissionActivityV2
import com.belnofen.common_library.widgets.callback.FoodSearchToolBarListener
import com.belnofen.common_library.widgets.callback.SearchFoodHistoryListener
import kotlinx.android.synthetic.main.activity_food_search.*

class FoodSearchActivity : PermissionActivityV2(), IHomeSearchListener {
    private var foodSearchToolBar: FoodSearchToolBar? = null
    private var foodSearchFragment: FoodSearchFragment? = null
    // Holds the toolbar text last read by showFoodSearchFragment; it is still null when the
    // fragment is first created.
    private var mQueryString: String? = null
    // Set to true by typing (afterTextChanged) and to false by an explicit search (searFood); it
    // is false when passed to newInstance in onCreate.
    private var isQuickSearch = false
    private var isSearchHistoryOrRecommend: Boolean = false//标志历史搜索或推荐搜索触发的事件
    private var mHomeSearchHelper: HomeSearchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_search)
        initSearchResultFragment()
        initToolbar()
        initViews()
        // Both loads go through the helper only if createHelper has already assigned it; otherwise
        // the null-checked calls do nothing.
        mHomeSearchHelper?.loadHistoryData()
        mHomeSearchHelper?.loadRecommendData()
    }

    // The same helper is stored for this activity's own calls and returned as a lifecycle
    // observer, with this activity as its callback target.
    override fun createHelper(): LifecycleObserver? {
        mHomeSearchHelper = HomeSearchHelper(this, this)
        return mHomeSearchHelper
    }

    private fun initViews() {
        layout_history_data?.setSearchFoodHistoryListener(object : SearchFoodHistoryListener {
            /**
             * 清除历史
             */
            override fun clearHistory() {
                layout_history_data?.visibility = View.GONE
                // Hides the panel first, then clears the stored history, so the panel stays hidden
                // until searchHistory shows it again.
                OnePreference.getInstance(activity)?.clearSearchHistory()
            }

            /**
             * 点击历史数据
             */
            override fun clickHistoryData(data: String?) {
                // Raised before the toolbar text is set, so the search that follows is run as a
                // full search rather than a quick one.
                isSearchHistoryOrRecommend = true
                if (data != null) {
                    foodSearchToolBar?.setText(data)
                }
            }
        })

        layout_food_list?.setSearchFoodListListener(object : SearchFoodListListener {
            /**
             * 点击更多
             */
            override fun more() {
                mHomeSearchHelper?.appViewFoodRankingList()
                // Logs the same ranking-list view as an item click, but opens the list with an
                // empty string instead of an item's data.
                activity.toFoodRecommendListActivity("")
            }

            /**
             *  点击详情
             */
            override fun clickFoodListData(data: String?) {
                mHomeSearchHelper?.appViewFoodRankingList()
                FoodRecommendListActivity.start(activity, data)
            }
        })

        layout_food_recommend?.setSearchFoodRecommendListener(object : SearchFoodRecommendListener {
            /**
             * 点击推荐数据
             */
            override fun clickRecommendData(data: String?) {
                isSearchHistoryOrRecommend = true
                if (data != null) {
                    foodSearchToolBar?.setText(data)
                }
            }
        })
    }

    /**
     * 初始化 查询结果的fragment
     */
    private fun initSearchResultFragment() {
        // A new instance is made on each call, so the add branch runs and the hidden check finds a
        // fragment that was never hidden; commitAllowingStateLoss commits even if state has
        // already been saved.
        foodSearchFragment = FoodSearchFragment.newInstance(mQueryString, isQuickSearch)
        if (foodSearchFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (!foodSearchFragment!!.isAdded) {
                fragmentTransaction.add(R.id.fragment_container, foodSearchFragment)
            }
            if (foodSearchFragment!!.isHidden) {
                fragmentTransaction.show(foodSearchFragment)
            }
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * 初始换toolbar
     */
    private fun initToolbar() {
        foodSearchToolBar = FoodSearchToolBar(this, object : FoodSearchToolBarListener {
            override fun searFood() {
                isQuickSearch = false
                showFoodSearchFragment()
            }

            override fun afterTextChanged(result: String?) {
                if (result == null) {
                    return
                }

                // Text counts as empty after removing characters at or below a space, so "   "
                // reloads history and hides results, while "ap" starts a quick search.
                if (TextUtils.isEmpty(result.trim { it <= ' ' }) && mHomeSearchHelper != null) {
                    mHomeSearchHelper?.loadHistoryData()
                    hideFoodSearchFragment()
                } else {
                    isQuickSearch = true
                    showFoodSearchFragment()
                }
            }

            override fun back() {
                finish()
            }

            override fun toScanning() {
                KeyBoardUtils.hideSoftInput(this@FoodSearchActivity)
                SensorsUtils.app_scan_food_code("search")
                CommonRouter.toCameraCommonActivity(activity, 0)
            }
        }, supportActionBar)
        foodSearchToolBar?.initToolBar()
    }

    /**
     * 显示食物查询结果页面
     */
    private fun showFoodSearchFragment() {
        mQueryString = foodSearchToolBar?.data
        // Reads the raw toolbar text rather than the trimmed value, and does nothing when it is
        // null or empty.
        if (TextUtils.isEmpty(mQueryString)) {
            return
        }

        ll_history_and_recommend?.visibility = View.GONE

        // The flag is consumed once: a history or recommend pick forces a full search, and the
        // next typing goes back to quick search.
        if (isSearchHistoryOrRecommend) {
            isSearchHistoryOrRecommend = false
            isQuickSearch = false
        }
        if (isQuickSearch) {
            foodSearchFragment?.doQuickSearch(mQueryString)
        } else {
            foodSearchFragment?.doFoodSearch(mQueryString)
        }
        // The container is shown only after the search call, and the history/recommend block was
        // hidden above, so only one of the two areas is visible.
        fragment_container?.visibility = View.VISIBLE
    }

    /**
     * 隐藏食物查询结果页面
     */
    private fun hideFoodSearchFragment() {
        ll_history_and_recommend?.visibility = View.VISIBLE

        // Clears the fragment's results before hiding its container, so old results do not flash
        // when it is shown again.
        if (foodSearchFragment != null) {
            foodSearchFragment?.clearSearchData()
            fragment_container?.visibility = View.GONE
        }
    }

    // With empty input, back leaves the screen; otherwise it only clears the text. If the toolbar
    // is null nothing happens, and any exception is printed and swallowed.
    override fun onBackPressed() {
        try {
            if (foodSearchToolBar != null) {
                val data = foodSearchToolBar!!.data
                //如果输入文本为空, 退出页面
                if (TextUtil.isEmpty(data)) {
                    super.onBackPressed()
                } else {
                    //若输入不为空, 清空输入
                    foodSearchToolBar!!.setText("")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        // Removes the "check_food_detail" entry before the base teardown; the toolbar is released
        // after it.
        AppConfig.getInstance().delete("check_food_detail")
        super.onDestroy()
        foodSearchToolBar?.onDestroy()
    }

    override fun noSearchHistory() {
        layout_history_data?.visibility = View.GONE
    }

    // The panel is made visible before the data is set, so even a null list leaves it shown.
    override fun searchHistory(history: MutableList<String>?) {
        layout_history_data?.visibility = View.VISIBLE
        layout_history_data?.setSearchHistoryData(history)
    }

    override fun recommendListData(recommendList: MutableList<String>?) {
        // A null or empty list hides the recommend panel; any other list shows it and passes the
        // list through.
        if (DataUtils.isEmpty(recommendList)) {
            layout_food_recommend?.visibility = View.GONE
        } else {
            layout_food_recommend?.visibility = View.VISIBLE
            layout_food_recommend?.setRecommendData(recommendList)
        }
    }

    companion object {

        /**
         * A null context makes this a no-op; no extras are put on the intent, so the screen starts
         * with empty search state.
         */
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, FoodSearchActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
