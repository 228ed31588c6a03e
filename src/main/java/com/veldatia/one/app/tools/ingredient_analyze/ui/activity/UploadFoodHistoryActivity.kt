/*
 * Shows a paged history of uploaded foods and lets the user select and delete entries. Each page
 * comes from DietPackageRepository and is handed to the RecyclerViewActivity base as PageData. The
 * list rows are drawn by UploadFoodViewBinder, which also holds the selection state. The toolbar's
 * edit item switches to delete mode, which shows the select-all bar and delete button and turns
 * off refresh and load-more. Cancel or delete switches back to normal mode and turns them on
 * again.
 */
package com.veldatia.one.app.tools.ingredient_analyze.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout
import com.veldatia.core.widgets.recycleview.CommonEmptyViewBinder
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ingredient.adapter.UploadFoodViewBinder
import com.veldatia.one.app.tools.dietsport.ingredient.model.DeleteUploadFoods
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.veldatia.one.datalayer.DietPackageRepository
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ListUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Single
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/tools/ingredients_upload_history")
class UploadFoodHistoryActivity : RecyclerViewActivity() {
    /**
     * Set only in initAdapter and null before then. Select-all, delete and mode switching all go
     * through this same binder instance.
     */
    private var viewBinder: UploadFoodViewBinder? = null

    override fun loadData(page: Int): Single<PageData> {
        return DietPackageRepository.mixTureDetections(page).map { t ->
            val pageData = PageData(totalPageCount = t.total_pages)
            pageData.dataList.addAll(t.data)
            // An empty page clears the toolbar menu, so edit is not offered when there is nothing
            // to delete. This happens inside map, before the base class receives the page.
            if (ListUtil.isEmpty(pageData.dataList)) {
                toolbar.menu.clear()
            }
            pageData
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // The binder reports whether every row is now selected, so the bottom checkbox and its
        // label stay in sync with changes made row by row.
        viewBinder = UploadFoodViewBinder { selectAll -> changeSelectStatus(selectAll) }
        multiTypeAdapter.register(UploadHistoryList.DataBean::class.java, viewBinder!!)
    }

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            deleteData()
        }
        findViewById<LinearLayout>(R.id.ll_checkbox)?.setOnAvoidMultipleClickListener {
            // Asks the binder to select or clear all rows, the opposite of the checkbox's current
            // state. The binder's result then drives the checkbox and label.
            changeSelectStatus(viewBinder?.selectAll(!findViewById<CheckBox>(R.id.check_box).isChecked)!!)
        }
    }

    private fun deleteData() {
        val deleteList = viewBinder?.doDelete()
        // With nothing selected, the screen only leaves edit mode and sends no request.
        if (ListUtil.isEmpty(deleteList)) {
            changeMenuStatus(1)
            changeRefreshLoadStatus(true)
            return
        }
        // Joins the ids with commas. For example, selected ids 5, 9 and 12 become "5,9,12". The
        // comma test uses the list index, so no comma follows the last entry.
        val ids = StringBuilder()
        deleteList?.forEachIndexed { index, any ->
            if (any is UploadHistoryList.DataBean) {
                ids.append(any.id)
                if (index != deleteList.size - 1) {
                    ids.append(",")
                }
            }
        }
        // Normal mode is restored before the request runs, so the screen leaves edit mode whatever
        // the result.
        changeMenuStatus(1)
        changeRefreshLoadStatus(true)
        DietPackageRepository.deleteMixTure(DeleteUploadFoods(ids.toString())).subscribe({
            BHToastUtil.show("删除成功")
            // If the adapter has no items left, paging restarts at page 1 and reloads, so any
            // remaining pages can fill the list.
            if (multiTypeAdapter.items.size == 0) {
                mCurrentPage = 1
                requestData()
            }
        }, HttpErrorConsumer()).addTo(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Starts the toolbar in normal mode with the edit menu. changeMenuStatus and loadData
        // replace or clear this menu later.
        menuInflater.inflate(R.menu.menu_health_habit_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Cancel restores normal mode and re-enables paging, edit enters delete mode and disables
        // it, and other ids go to the superclass. Every item is tracked after it is handled.
        val r = when (item.itemId) {
            R.id.action_cancel -> {
                changeMenuStatus(1)
                changeRefreshLoadStatus(true)
                true
            }

            R.id.action_edit -> {
                changeMenuStatus(0)
                changeRefreshLoadStatus(false)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return r
    }

    private fun changeSelectStatus(selectAll: Boolean) {
        // The label reads "deselect all" when everything is selected and "select all" otherwise.
        findViewById<CheckBox>(R.id.check_box)?.isChecked = selectAll
        if (selectAll) {
            findViewById<TextView>(R.id.tv_all_select)?.text = "取消全选"
        } else {
            findViewById<TextView>(R.id.tv_all_select)?.text = "全选"
        }
    }

    // status 0 enters edit (delete) mode, 1 returns to normal mode
    private fun changeMenuStatus(status: Int) {
        // Only 0 and 1 are handled, and any other value changes nothing.
        when (status) {
            0 -> {
                toolbar.menu.clear()
                menuInflater.inflate(R.menu.menu_cancel, toolbar.menu)
                viewBinder?.changeDeleteStatus(0)
                findViewById<LinearLayout>(R.id.ll_checkbox)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_delete)?.visibility = View.VISIBLE

            }

            1 -> {
                toolbar.menu.clear()
                menuInflater.inflate(R.menu.menu_health_habit_edit, toolbar.menu)
                viewBinder?.changeDeleteStatus(1)
                findViewById<LinearLayout>(R.id.ll_checkbox)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_delete)?.visibility = View.GONE
                // Leaving edit mode always clears the checkbox and resets its label.
                changeSelectStatus(false)
            }

        }
    }

    /**
     * true turns on swipe refresh, the load-more footer and the scroll listener. false removes all
     * three, so no new page arrives while rows are being selected.
     */
    private fun changeRefreshLoadStatus(click: Boolean) {
        if (findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
            findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = click
        }
        mAdapterWrapper.setFooterShow(click)
        if (click) {
            findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(mLoadMoreListener)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView)?.removeOnScrollListener(mLoadMoreListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the load-more listener when the screen is destroyed.
        if (mLoadMoreListener != null) {
            findViewById<RecyclerView>(R.id.recyclerView)?.removeOnScrollListener(mLoadMoreListener)
        }
    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CommonEmptyViewBinder()
    }

    override fun provideContentView(): Int {
        return R.layout.activity_upload_food_history
    }

    companion object {

        @JvmStatic
        fun comeOnBaby(context: Context) {
            // Opens this screen directly by class, without the ARouter path declared on the class.
            context.startActivity(Intent(context, UploadFoodHistoryActivity::class.java))
        }
    }
}
