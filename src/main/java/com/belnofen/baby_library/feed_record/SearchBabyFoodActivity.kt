/*
 * Runs a food search screen for a baby feeding record. The user types a keyword, adds foods from
 * the results to a selection, and hands that selection to the helper to record. Typing runs a
 * one-page quick search. Submitting, or tapping the see-more row, runs a paged full search and
 * moves the keyword to the front of the history. loadData connects both searches to the base
 * class's Rx paging by calling the helper inside a coroutine. The dialogs add to and remove from
 * mSelectAllFoodList, and the recorded view, the toolbar badge and the result rows are all redrawn
 * from it.
 */
package com.belnofen.baby_library.feed_record

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.handleError
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.adapter.BabyFoodSearchAdapter
import com.belnofen.baby_library.feed_record.adapter.OnBabyFoodSearchListener
import com.belnofen.baby_library.feed_record.helper.BabyFoodSearchHelper
import com.belnofen.baby_library.feed_record.helper.BabyFoodSearchToolBar
import com.belnofen.baby_library.feed_record.helper.BabyFoodSearchUtils
import com.belnofen.baby_library.widget.SearchBabyFoodRecordedView
import com.veldatia.one.ui.adapter.binder.FoodSearchSeeMoreViewBinder
import com.veldatia.one.ui.adapter.binder.FoodSearchSeeMoreViewBinder.FoodSearchSeeMore
import com.belnofen.common_library.base.BaseRecyclerViewActivity
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.SearchBabyFoodHistoryView
import kotlinx.coroutines.launch
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable

/**
 *
 * 宝宝饮食搜索页面,继承基类 BaseRecyclerViewActivity 页面
 *
 *
 */
@Route(path = "/baby/search_baby_food")
class SearchBabyFoodActivity : BaseRecyclerViewActivity() {

    /**
     * Filled from the intent extra of this name when onCreate calls ARouter inject, and passed to
     * both kinds of search.
     */
    @Autowired(name = "baby_id_key") @JvmField var mBabyId: String? = null

    /**
     * When non-empty, getHistoryFoodList loads this record's foods into the selection before it
     * sets up the lists.
     */
    @Autowired(name = "baby_record_id") @JvmField var mRecordID: String? = null

    /**
     * Copied into the helper's calendarRecordOn in onCreate and passed to recordFoodList when the
     * toolbar confirms.
     */
    @Autowired(name = "baby_record_on") @JvmField var mRecordOn: String? = null

    /**
     * Current keyword, set by toolbar text changes and by doSearch; when it is empty, loadData
     * returns nothing.
     */
    private var mSearchKey: String? = null

    private var mSearchToolbar: BabyFoodSearchToolBar? = null

    /**
     * Foods the user has chosen; the recorded view, the badge and the marks on result rows are all
     * redrawn from this list.
     */
    private var mSelectAllFoodList: ArrayList<BabyFoodItemRsp> = arrayListOf()

    private var mHelper: BabyFoodSearchHelper? = null

    /**
     * Searched keywords, newest first and each kept once; trimmed to ten when shown and saved in
     * onDestroy.
     */
    private var mHistoryList: MutableList<String> = arrayListOf()

    /**
     * True makes loadData call quickSearch, giving one page plus a see-more row; false makes it
     * call the paged doSearch.
     */
    private var mQuickSearch = true

    /**
     * Cleared when a history keyword is tapped, before setText and doSearch run; while it is
     * false, setIsQuickSearch skips one quick search and sets it back to true.
     */
    private var search = true

    override fun provideContentView(): Int {
        return R.layout.activity_baby_food_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigatorColorResource(R.color.baby_main_color)
        // Must run before mRecordOn is read on the next lines and before initData checks
        // mRecordID.
        ARouter.getInstance().inject(this)
        mHelper = BabyFoodSearchHelper()
        mHelper?.calendarRecordOn = mRecordOn
        initData()
        initSearchToolBar()
    }

    private fun initData() {
        getHistoryFoodList()
    }

    private fun initSearchToolBar() {
        // Callbacks in order: confirm records the selection, text change switches between results
        // and history, submit runs a full search.
        mSearchToolbar = mHelper?.initSearchToolBar(this, supportActionBar, {
            mHelper?.recordFoodList(mSelectAllFoodList, this@SearchBabyFoodActivity, mRecordOn, mRecordID)
        }, {
            mSearchKey = it
            // Non-empty text hides the history and shows results from a quick search; empty text
            // hides the results and redraws the history, which now holds any keywords from full
            // searches.
            if (!TextUtils.isEmpty(it)) {
                findViewById<SearchBabyFoodHistoryView>(R.id.baby_food_history).visibility = View.GONE
                findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.VISIBLE
                setIsQuickSearch()
            } else {
                findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout).visibility = View.GONE
                refreshHistoryListView()
            }
        }, { keyword -> doSearch(keyword) })
        mSearchToolbar?.initToolBar()
        mSearchToolbar?.refreshBadgeView(mSelectAllFoodList)
    }

    private fun setIsQuickSearch() {
        // Starts again from page 1 so the quick-search results replace the list rather than being
        // appended to it.
        if (search) {
            mQuickSearch = true
            mCurrentPage = 1
            requestData()
        } else {
            search = true
        }
    }

    /**
     * Ignores a null or empty key. Otherwise the key moves to the front of the history, for
     * example [a, b, c] with "b" becomes [b, a, c], and a full search starts from page 1.
     */
    fun doSearch(key: String?) {
        mSearchKey = key
        if (!TextUtils.isEmpty(mSearchKey)) {
            mQuickSearch = false
            mSearchKey?.let {
                if (mHistoryList.contains(it)) {
                    mHistoryList.remove(it)
                }
                mHistoryList.add(0, it)
                mCurrentPage = 1
                requestData()
            }
        }
    }

    /**
     * pos is an index into mSelectAllFoodList, not into the results. The first callback removes
     * that entry and redraws; the second only redraws.
     */
    fun showModifyDialog(pos: Int) {
        mHelper?.showModifyDialog(this, supportFragmentManager, mSelectAllFoodList[pos], {
            mSearchToolbar?.isModify = true
            mSelectAllFoodList.removeAt(pos)
            refreshView()
        }, { refreshView() })
    }

    private fun showAddDialog(item: BabyFoodItemRsp) {
        mHelper?.showAddDialog(this, supportFragmentManager, item, {
            // The item joins the selection only when the dialog's callback fires.
            mSelectAllFoodList.add(item)
            refreshView()
        })
    }

    private fun refreshView() {
        // Flags the toolbar as modified, then redraws everything that depends on the selection.
        mSearchToolbar?.isModify = true
        mHelper?.refreshRecordView(mSelectAllFoodList, findViewById<SearchBabyFoodRecordedView>(R.id.baby_food_recorded))
        mSearchToolbar?.refreshBadgeView(mSelectAllFoodList)
        refreshSearchList()
    }

    private fun refreshSearchList() {
        // Lets the helper re-check each food row against the selection, skips see-more rows, then
        // notifies the wrapper so visible rows redraw.
        items?.forEach {
            if (it is BabyFoodItemRsp) {
                mHelper?.refreshSelectData(mSelectAllFoodList,it)
            }
        }
        adapterWrapper.notifyDataSetChanged()
    }

    fun refreshHistoryListView() {
        // Keeps only the ten newest keywords; for example, twelve entries become the first ten.
        mHistoryList = if (mHistoryList.size > 10) mHistoryList.subList(0, 10) else mHistoryList
        mHelper?.refreshHistoryListView(mHistoryList, findViewById<SearchBabyFoodHistoryView>(R.id.baby_food_history))
    }

    override fun loadData(page: Int): Observable<DataWithPage> {
        return Observable.unsafeCreate { subscriber ->
            val dataPage = DataWithPage()
            dataPage.dataList = Items()
            // A quick search has a single page. For a full search the page count is set to the
            // largest value so it never stops load-more, and paging depends only on what each
            // page returns.
            dataPage.totalPage = if (mQuickSearch) 1 else Integer.MAX_VALUE
            // With no keyword the stream completes without emitting a page.
            if (TextUtils.isEmpty(mSearchKey)) {
                if (!subscriber.isUnsubscribed) {
                    subscriber.onCompleted()
                }
                return@unsafeCreate
            }
            // The request runs in the activity's coroutine scope, and the subscriber is called
            // from there.
            coroutineSupport.launch {
                try {
                    if (mQuickSearch) {
                        val list = mHelper?.quickSearch(mBabyId, mSearchKey, mSelectAllFoodList)
                        if (list != null) {
                            dataPage.dataList.addAll(list)
                            // The see-more row is added only when the quick search found
                            // something; tapping it runs a full search for the same key.
                            if (!ListUtil.isEmpty(list)) {
                                dataPage.dataList.add(FoodSearchSeeMore())
                            }
                        }
                    } else {
                        // The page number is sent as a string, and the current selection is passed
                        // along with it.
                        val list = mHelper?.doSearch(mBabyId, mSearchKey, page.toString(), mSelectAllFoodList)
                        if (list != null) {
                            dataPage.dataList.addAll(list)
                        }
                    }
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onNext(dataPage)
                        // The badge is redrawn after the page is delivered and only while the
                        // subscriber is still subscribed.
                        mSearchToolbar?.refreshBadgeView(mSelectAllFoodList)
                        subscriber.onCompleted()
                    }
                } catch (e: Exception) {
                    // The error is reported, then passed to the subscriber if it is still
                    // subscribed.
                    handleError(e)
                    e.printStackTrace()
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onError(e)
                    }
                }
            }
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper?, multiTypeAdapter: MultiTypeAdapter?) {
        multiTypeAdapter?.register(BabyFoodItemRsp::class.java, BabyFoodSearchAdapter(object : OnBabyFoodSearchListener {
            override fun onClick(item: BabyFoodItemRsp, pos: Int) {
                // A checked row is matched to the selection by food_id so the edit dialog gets the
                // selection's index; if nothing matches, nothing happens. An unchecked row opens
                // the add dialog.
                if (item.isCheck) {
                    for (i in 0 until mSelectAllFoodList.size) {
                        if (item.food_id == mSelectAllFoodList[i].food_id) {
                            showModifyDialog(i)
                            return
                        }
                    }
                } else {
                    showAddDialog(item)
                }
            }
        }))
        multiTypeAdapter?.register(FoodSearchSeeMore::class.java, FoodSearchSeeMoreViewBinder(object : FoodSearchSeeMoreViewBinder.OnSeeMoreClickListener {
            override fun onClick() {
                // Switches the current keyword from quick search to a full search.
                doSearch(mSearchKey)
            }
        }))
    }

    private fun getHistoryFoodList() {
        // Without a record ID, the views are set up at once with an empty selection. With one, the
        // history loads first and the views are set up only after the record detail arrives with
        // data.
        if (TextUtils.isEmpty(mRecordID)) {
            mHelper?.initFoodRecordedView(findViewById<SearchBabyFoodRecordedView>(R.id.baby_food_recorded), { pos -> showModifyDialog(pos!!) })
            mHelper?.initFoodHistoryView(findViewById<SearchBabyFoodHistoryView>(R.id.baby_food_history), {
                search = false
                mSearchToolbar?.setText(it)
                doSearch(it)
            }, {
                mHistoryList.clear()
                refreshHistoryListView()
            })
            mHelper?.refreshRecordView(mSelectAllFoodList, findViewById<SearchBabyFoodRecordedView>(R.id.baby_food_recorded))
            mHelper?.initHistoryListData(this@SearchBabyFoodActivity, mHistoryList)
            refreshHistoryListView()
        } else {
            mHelper?.initHistoryListData(this@SearchBabyFoodActivity, mHistoryList)
            coroutineSupport.launch {
                try {
                    // Missing helper values are sent as empty strings.
                    val recordDetail = HealthyRepository.getBabyFeedRecordDetail(mHelper?.flag ?: "", mRecordID ?: "", mHelper?.babyToken ?: "")
                    recordDetail.data?.let {
                        mHelper?.recordId = recordDetail.data.id.toString()
                        mHelper?.recordOn = recordDetail.data.start_at
                        // Each loaded food takes the record's start time before it joins the
                        // selection.
                        for (i in it.food_name_list) {
                            i.start_time = recordDetail.data.start_at
                        }
                        mSelectAllFoodList.addAll(it.food_name_list)
                        mHelper?.initFoodRecordedView(findViewById<SearchBabyFoodRecordedView>(R.id.baby_food_recorded), { pos -> showModifyDialog(pos!!) })
                        mHelper?.initFoodHistoryView(findViewById<SearchBabyFoodHistoryView>(R.id.baby_food_history), {
                            search = false
                            mSearchToolbar?.setText(it)
                            doSearch(it)
                        }, {
                            mHistoryList.clear()
                            refreshHistoryListView()
                        })
                        mHelper?.refreshRecordView(mSelectAllFoodList, findViewById<SearchBabyFoodRecordedView>(R.id.baby_food_recorded))
                        mSearchToolbar?.refreshBadgeView(mSelectAllFoodList)
                        refreshHistoryListView()
                    }
                } catch (e: Exception) {
                    // On failure the recorded and history views are not set up.
                    handleError(e)
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves the history list as it stands, trimmed if refreshHistoryListView has run, then
        // releases the toolbar.
        BabyFoodSearchUtils.saveBabyFoodSearchHistoryList(this, mHistoryList)
        mSearchToolbar?.onDestroy()
    }
}
