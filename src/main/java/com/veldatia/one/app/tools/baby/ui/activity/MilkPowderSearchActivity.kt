/*
 * Runs the milk powder search screen, which shows search history and recommended terms until the
 * user enters a query and then shows a result fragment in their place. Typing in the toolbar is
 * debounced through a weak handler: each text change drops any pending message and posts the
 * trimmed text 200 ms later. An empty text brings back the history and hides the results, and any
 * other text runs a quick search. The toolbar's search action cancels the pending message and runs
 * a full search. The helper returned from createHelper loads history, recommendations and the
 * comparison count, which come back through the ISearchMilkPowderListener callbacks; the count
 * drives a badge that opens the comparison screen.
 */
package com.veldatia.one.app.tools.baby.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.handler.IHandlerMessage
import com.veldatia.core.util.handler.WeakHandler
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.MilkPowderSearchHelper
import com.veldatia.one.app.tools.baby.ui.fragment.MilkPowderSearchFragment
import com.veldatia.one.app.tools.baby.ui.widget.SearchMilkPowderHistoryView
import com.veldatia.one.app.tools.baby.ui.widget.SearchMilkPowderRecommendView
import com.belnofen.baby_library.bean.ISearchMilkPowderListener
import com.belnofen.baby_library.widget.MilkPowderSearchToolBar
import com.belnofen.baby_library.widget.MilkPowderSearchToolBarListener
import com.belnofen.baby_library.widget.SearchMilkPowderRecommendListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.event.MilkComparCountEvent
import com.belnofen.common_library.widgets.callback.SearchFoodHistoryListener
import de.greenrobot.event.EventBus
import q.rorbin.badgeview.QBadgeView

@Route(path = "/app/baby/milk_powder_search")
class MilkPowderSearchActivity : BaseActivity(), ISearchMilkPowderListener, IHandlerMessage {
    private var mMessageBadge: QBadgeView? = null

    private var foodSearchFragment: MilkPowderSearchFragment? = null
    private var foodSearchToolBar: MilkPowderSearchToolBar? = null
    /**
     * Decides whether showFoodSearchFragment calls doQuickSearch or doFoodSearch. Debounced text
     * sets it to true and the explicit search action sets it to false.
     */
    private var isQuickSearch: Boolean = false
    private var mQueryString: String? = null
    /**
     * Set when a history or recommended term is clicked. The next showFoodSearchFragment call
     * resets it and forces a full search, even if the debounced text asked for a quick one.
     */
    private var isSearchHistoryOrRecommend: Boolean = false
    var mHomeSearchHelper: MilkPowderSearchHelper? = null

    /**
     * Carries the debounced text to handleMessage. Its pending messages are cleared on each text
     * change, on the explicit search action and in onDestroy.
     */
    private var weakHandler: WeakHandler<MilkPowderSearchActivity> = WeakHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baby_activity_milk_powder_search)
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        // Paired with the unregister call in onDestroy, so onEventMainThread only gets count
        // events while the screen exists.
        EventBus.getDefault().register(this)

        initSearchResultFragment()
        initToolbar()
        initViews()
        initBagMessage()
        // Only starts the loads. Results arrive later through searchHistory or noSearchHistory,
        // recommendListData and getMilkComparisonsCount.
        mHomeSearchHelper?.loadHistoryData()
        mHomeSearchHelper?.loadRecommendData()
        mHomeSearchHelper?.getMilkComparisonsCount()
    }

    private fun initBagMessage() {
        mMessageBadge = QBadgeView(baseContext)
        mMessageBadge?.bindTarget(findViewById<FrameLayout>(R.id.fl_badge))
        mMessageBadge?.setBadgeTextColor(Color.WHITE)
        mMessageBadge?.setShowShadow(false)
        mMessageBadge?.setBadgeGravity(Gravity.END or Gravity.TOP)
        mMessageBadge?.setBadgeBackgroundColor(
                ContextCompat.getColor(baseContext, R.color.primary_red_color)
        )
        // The badge starts hidden and only gets a number once getMilkComparisonsCount reports one.
        mMessageBadge?.hide(true)
    }

    override fun createHelper(): LifecycleObserver? {
        mHomeSearchHelper = MilkPowderSearchHelper(this, this)
        return mHomeSearchHelper
    }

    private fun initViews() {
        findViewById<SearchMilkPowderHistoryView>(R.id.layout_history_data)?.setSearchFoodHistoryListener(object : SearchFoodHistoryListener {
            override fun clearHistory() {
                findViewById<SearchMilkPowderHistoryView>(R.id.layout_history_data)?.visibility = View.GONE
                // Clears both the visible list and the stored history, so a later loadHistoryData
                // has nothing to show.
                OnePreference.getInstance(activity)?.clearSearchMilkPowderHistory()
            }

            // Clicking an entry only puts its term into the toolbar. The flag set here turns the
            // search that follows into a full one.
            override fun clickHistoryData(data: String?) {
                isSearchHistoryOrRecommend = true
                if (data != null) {
                    foodSearchToolBar?.setText(data)
                }
            }
        })
        findViewById<SearchMilkPowderRecommendView>(R.id.layout_food_recommend)?.setSearchFoodRecommendListener(object : SearchMilkPowderRecommendListener {
            override fun clickRecommendData(data: String?) {
                isSearchHistoryOrRecommend = true
                if (data != null) {
                    foodSearchToolBar?.setText(data)
                }
            }
        })
        findViewById<FrameLayout>(R.id.fl_badge).setOnAvoidMultipleClickListener {
            this@MilkPowderSearchActivity.startActivity(Intent(this@MilkPowderSearchActivity, MilkPowderComparisonAct::class.java))
            SensorsApi.view_baby_milk_powder_contrast("milk")
        }
    }

    private fun initSearchResultFragment() {
        // Created while mQueryString is still null and isQuickSearch is still false. Later
        // searches go through doQuickSearch or doFoodSearch instead.
        foodSearchFragment = MilkPowderSearchFragment.newInstance(mQueryString, isQuickSearch)
        if (null != foodSearchFragment) {
            val transaction = supportFragmentManager.beginTransaction()
            // The isAdded check keeps the fragment from being added twice. commitAllowingStateLoss
            // lets the commit go ahead even if the state has already been saved.
            if (!foodSearchFragment!!.isAdded()) {
                transaction.add(R.id.fragment_container, foodSearchFragment!!)
            }
            if (foodSearchFragment!!.isHidden()) {
                transaction.show(foodSearchFragment!!)
            }
            transaction.commitAllowingStateLoss()
        }
    }

    override fun handleMessage(msg: Message?) {
        // msg.obj holds the trimmed toolbar text. A null, empty or non-String value reloads the
        // history and hides the results. For example, typing "   " trims to "" and brings the
        // history panels back.
        if (TextUtils.isEmpty(msg?.obj as? String) && null != mHomeSearchHelper) {
            mHomeSearchHelper?.loadHistoryData()
            hideFoodSearchFragment()
        } else {
            isQuickSearch = true
            showFoodSearchFragment()
        }
    }

    private fun initToolbar() {
        foodSearchToolBar = MilkPowderSearchToolBar(this, object : MilkPowderSearchToolBarListener {
            override fun searMilkPowder() {
                // Drops any pending debounced message, so a late quick search cannot replace the
                // full search started here.
                weakHandler.removeCallbacksAndMessages(null)
                isQuickSearch = false
                showFoodSearchFragment()
            }

            override fun afterTextChanged(result: String?) {
                result ?: return

                // Removes all characters up to and including the space, so whitespace-only input
                // ends up as an empty string.
                val trimmed = result.trim { it <= ' ' }
                weakHandler.removeCallbacksAndMessages(null)
                val message = Message.obtain()
                message.obj = trimmed
                // Each change restarts the 200 ms wait. If "abc" is typed faster than that, only
                // one message, carrying "abc", reaches handleMessage.
                weakHandler.sendMessageDelayed(message, 200)

            }

            override fun back() {
                this@MilkPowderSearchActivity.finish()
            }
        }, supportActionBar)
        foodSearchToolBar?.initToolBar()
    }

    private fun showFoodSearchFragment() {
        // Reads the query from the toolbar itself, not from the message. If it is empty, the
        // method returns and the panels stay as they are.
        mQueryString = foodSearchToolBar?.getData()
        if (TextUtils.isEmpty(mQueryString)) return
        findViewById<LinearLayout>(R.id.ll_history_and_recommend)?.visibility = View.GONE
        // The click flag is used up here, so only the search right after a history or
        // recommendation click is forced to be a full one.
        if (isSearchHistoryOrRecommend) {
            isSearchHistoryOrRecommend = false
            isQuickSearch = false
        }
        if (isQuickSearch) {
            foodSearchFragment?.doQuickSearch(mQueryString)
        } else {
            foodSearchFragment?.doFoodSearch(mQueryString)
        }
        findViewById<FrameLayout>(R.id.fragment_container)?.visibility = View.VISIBLE
    }

    private fun hideFoodSearchFragment() {
        findViewById<LinearLayout>(R.id.ll_history_and_recommend)?.visibility = View.VISIBLE
        if (null != foodSearchFragment) {
            // Clears the fragment's results before its container is hidden, so old results do not
            // appear when the next search starts.
            foodSearchFragment?.clearSearchData()
            findViewById<FrameLayout>(R.id.fragment_container)?.visibility = View.GONE
        }
    }

    /**
     * If the toolbar holds text, back clears it and stays on the screen; only an empty toolbar
     * closes the screen. With no toolbar, back does nothing, and an exception is printed and
     * swallowed.
     */
    override fun onBackPressed() {
        try {
            if (null != foodSearchToolBar) {
                if (TextUtil.isEmpty(foodSearchToolBar!!.getData())) {
                    super.onBackPressed()
                } else {
                    foodSearchToolBar!!.setText("")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes pending debounced messages, so handleMessage does not run after the screen is
        // destroyed.
        weakHandler.removeCallbacksAndMessages(null)
        foodSearchToolBar?.onDestroy()
    }

    override fun noSearchHistory() {
        findViewById<SearchMilkPowderHistoryView>(R.id.layout_history_data)?.visibility = View.GONE
    }

    override fun searchHistory(history: MutableList<String>?) {
        findViewById<SearchMilkPowderHistoryView>(R.id.layout_history_data)?.visibility = View.VISIBLE
        findViewById<SearchMilkPowderHistoryView>(R.id.layout_history_data)?.setSearchHistoryData(history)
    }

    override fun recommendListData(recommendList: MutableList<String>?) {
        // A null or empty list hides the recommendation view. Otherwise the view is shown and
        // filled.
        if (DataUtils.isEmpty(recommendList)) {
            findViewById<SearchMilkPowderRecommendView>(R.id.layout_food_recommend)?.visibility = View.GONE
        } else {
            findViewById<SearchMilkPowderRecommendView>(R.id.layout_food_recommend)?.visibility = View.VISIBLE
            findViewById<SearchMilkPowderRecommendView>(R.id.layout_food_recommend)?.setRecommendData(recommendList)
        }
    }

    override fun getMilkComparisonsCount(count: Int) {
        mMessageBadge?.setBadgeNumber(count)
    }

    /**
     * Delivered on the main thread by EventBus. It only asks the helper to query the count again,
     * and the badge is updated when getMilkComparisonsCount is called back.
     */
    fun onEventMainThread(event: MilkComparCountEvent) {
        mHomeSearchHelper?.getMilkComparisonsCount()
    }

    companion object {
        fun start(context: Context?) {
            // A null context means no screen is opened.
            context?.startActivity(Intent(context, MilkPowderSearchActivity::class.java))
        }
    }
}
