/*
 * Shows a paged list of analyzed-food history entries under date headers, with an edit mode for
 * selecting and deleting several entries at once. loadData fetches each page, and groupList
 * inserts AnalyzeFoodDate headers among the entries; two view binders draw the entries and the
 * headers. The options menu switches between normal and edit mode through changeMenuStatus, and
 * changeRefreshLoadStatus turns pull-to-refresh and load-more off while editing. Deleting sends
 * the selected ids, then reloads from page 1, and a RefreshAnalyzeFoodHistory event triggers the
 * same reload.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.CommonEmptyViewBinder
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ingredient.model.DeleteUploadFoods
import com.veldatia.one.app.tools.food_camera.ui.viewbinder.AnalyzeFoodViewBinder
import com.veldatia.one.app.tools.food_camera.ui.viewbinder.DateViewBinder
import com.veldatia.one.datalayer.DietPackageRepository
import com.veldatia.one.event.RefreshAnalyzeFoodHistory
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodDate
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodHistroyModel
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ListUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_analyze_food_history.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/food/analyze_food_history")
class AnalyzeFoodHistoryActivity : RecyclerViewActivity() {

    private var dateViewBinder: DateViewBinder? = null

    private var foodViewBinder: AnalyzeFoodViewBinder? = null

    override fun initView() {
        super.initView()
        // This registration is matched by the unregister in onDestroy, so the activity receives
        // events for as long as it is alive.
        EventBus.getDefault().register(this)

        tv_delete?.setOnAvoidMultipleClickListener {
            deleteData()
        }

        ll_checkbox?.setOnAvoidMultipleClickListener {
            // Asks the binder to select everything or nothing, the opposite of the current
            // checkbox state, and uses the returned flag to update the checkbox and its label;
            // this throws if foodViewBinder is still null, i.e. before initAdapter has run.
            changeSelectStatus(foodViewBinder?.selectAll(!check_box.isChecked)
                    ?: throw NullPointerException())
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // The callback passes item-level selection changes back, so the select-all checkbox
        // follows what the user ticks one item at a time.
        foodViewBinder = AnalyzeFoodViewBinder { flag ->
            changeSelectStatus(flag)
        }
        dateViewBinder = DateViewBinder(false)
        // Both item types must be registered, or the adapter cannot bind the mixed header and
        // entry list that groupList builds.
        multiTypeAdapter.register(AnalyzeFoodHistroyModel.HistoryListBean::class.java, foodViewBinder as ItemViewBinder<AnalyzeFoodHistroyModel.HistoryListBean, *>)
        multiTypeAdapter.register(AnalyzeFoodDate::class.java, dateViewBinder as ItemViewBinder<AnalyzeFoodDate, *>)
    }

    /**
     * Builds PageData with the total page count from page_detail and fills its dataList through
     * groupList; an empty result clears the toolbar menu, so edit mode cannot be entered with
     * nothing to delete.
     */
    override fun loadData(page: Int): Single<PageData> {
        return DietPackageRepository.analyzeFoods(page, "1")
                .map { t ->
                    PageData(totalPageCount = t.page_detail.total_pages).let {
                        groupList(t.history_list, it.dataList)
                        if (ListUtil.isEmpty(it.dataList)) {
                            toolbar.menu.clear()
                        }
                        it
                    }
                }
    }

    /**
     * With nothing selected, this only leaves edit mode; otherwise it joins the ids with commas
     * (ids 5 and 9 give "5,9"), leaves edit mode before the request returns, and on success shows
     * a toast and reloads from page 1.
     */
    private fun deleteData() {
        val list = foodViewBinder?.doDelete()
        if (ListUtil.isEmpty(list)) {
            changeMenuStatus(1)
            changeRefreshLoadStatus(true)
            return
        }

        val idStr = StringBuilder()
        list?.forEachIndexed { index, any ->
            if (any is AnalyzeFoodHistroyModel.HistoryListBean) {
                idStr.append(any.id)
                if (index != list.size - 1) {
                    idStr.append(",")
                }
            }
        }
        changeMenuStatus(1)
        changeRefreshLoadStatus(true)

        DietPackageRepository.deleteAnalyzeFoods(DeleteUploadFoods(idStr.toString()))
                .subscribe(
                        {
                            BHToastUtil.show("删除成功")
                            mCurrentPage = 1
                            requestData()
                        },
                        HttpErrorConsumer()
                ).addTo(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_health_habit_edit, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Cancel returns to normal mode, edit enters edit mode, and other items go to the
        // superclass; every selection is reported to the SensorsData tracker before the result is
        // returned.
        var result: Boolean
        when (item.itemId) {
            R.id.action_cancel -> {
                changeMenuStatus(1)
                changeRefreshLoadStatus(true)
                result = true
            }
            R.id.action_edit -> {
                changeMenuStatus(0)
                changeRefreshLoadStatus(false)
                result = true
            }
            else -> {
                result = super.onOptionsItemSelected(item)
            }
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    private fun changeSelectStatus(flag: Boolean) {
        check_box.isChecked = flag
        if (flag) {
            tv_all_select?.text = "取消全选"
        } else {
            tv_all_select?.text = "全选"
        }
    }

    // 0: edit (delete) mode, 1: normal mode
    private fun changeMenuStatus(type: Int) {
        when (type) {
            0 -> {
                toolbar.menu.clear()
                menuInflater.inflate(R.menu.menu_cancel, toolbar.menu)
                foodViewBinder?.changeDeleteStatus(0)
                ll_checkbox?.visibility = View.VISIBLE
                tv_delete?.visibility = View.VISIBLE
                dateViewBinder?.changeDeleteStatus(true)
            }
            1 -> {
                toolbar.menu.clear()
                menuInflater.inflate(R.menu.menu_health_habit_edit, toolbar.menu)
                foodViewBinder?.changeDeleteStatus(1)
                ll_checkbox?.visibility = View.GONE
                tv_delete?.visibility = View.GONE
                // Leaving edit mode also resets the select-all checkbox and its label, so the next
                // edit session starts with nothing shown as selected.
                changeSelectStatus(false)
                dateViewBinder?.changeDeleteStatus(false)
            }
        }
    }

    /**
     * Disabling refresh, the footer and the load-more listener keeps the list from changing under
     * the user's selection while editing.
     */
    private fun changeRefreshLoadStatus(enable: Boolean) {
        swipe_refresh_layout?.isEnabled = enable
        mAdapterWrapper.setFooterShow(enable)
        if (enable) {
            recyclerView?.addOnScrollListener(mLoadMoreListener)
        } else {
            recyclerView?.removeOnScrollListener(mLoadMoreListener)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Removes the load-more listener from the RecyclerView after teardown as well.
        if (mLoadMoreListener != null) recyclerView?.removeOnScrollListener(mLoadMoreListener)
    }

    override fun provideContentView(): Int {
        return R.layout.activity_analyze_food_history
    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CommonEmptyViewBinder()
    }

    // Inserts a date header before the first item of each new date, continuing from headers already shown
    private fun groupList(list: List<AnalyzeFoodHistroyModel.HistoryListBean>, listData: MutableList<Any>) {
        val groupList = arrayListOf<AnalyzeFoodDate>()
        // For later pages, headers already in the adapter seed groupList. So if page 1 ends on
        // date A and page 2 starts on A, no second A header appears; an entry dated B then adds
        // header B.
        if (mCurrentPage != 1) {
            for (any in multiTypeAdapter.items) {
                if (any is AnalyzeFoodDate) groupList.add(any)
            }
        }

        for (item in list) {
            // The first entry with no header yet gets a header and is added at once; continue
            // skips the shared add below so it is not added twice.
            if (ListUtil.isEmpty(groupList)) {
                AnalyzeFoodDate(item.date).run {
                    groupList.add(this)
                    listData.add(this)
                    listData.add(item)
                }
                continue
            }

            // Only the last header is compared, so a date that comes back after a different date
            // gets a new header.
            if (groupList.last().date != item.date) {
                AnalyzeFoodDate(item.date).run {
                    groupList.add(this)
                    listData.add(this)
                }
            }

            listData.add(item)
        }
    }

    /**
     * greenrobot EventBus calls this method on the main thread; it resets to page 1 and reloads
     * the whole list.
     */
    fun onEventMainThread(event: RefreshAnalyzeFoodHistory) {
        mCurrentPage = 1
        requestData()
    }
}
