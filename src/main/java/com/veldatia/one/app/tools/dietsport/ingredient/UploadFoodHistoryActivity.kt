/*
 * Shows the user's uploaded food history as a paged list and lets them select and delete entries
 * in bulk. The base list activity pages data through loadData, and initAdapter registers one
 * UploadFoodViewBinder that holds each item's selection state. The toolbar's edit and cancel items
 * switch between browsing and edit mode. Edit mode shows the select-all row and delete button and
 * turns off pull-to-refresh and load-more. Leaving edit mode, by cancelling or deleting, turns
 * them back on.
 */
package com.veldatia.one.app.tools.dietsport.ingredient

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ingredient.adapter.CommonEmptyViewBinder
import com.veldatia.one.app.tools.dietsport.ingredient.adapter.UploadFoodViewBinder
import com.veldatia.one.app.tools.dietsport.ingredient.model.DeleteUploadFoods
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.veldatia.one.datalayer.DietPackageRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.belnofen.common_library.utils.ListUtil
import com.veldatia.one.utils.extensionfunc.addTo
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_upload_food_history.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class UploadFoodHistoryActivity : RecyclerViewActivity() {

    /**
     * Created in initAdapter; the select-all and delete handlers depend on it existing by the time
     * they are clicked.
     */
    private var viewBinder: UploadFoodViewBinder? = null

    override fun provideContentView(): Int {
        return R.layout.activity_upload_food_history
    }

    override fun initView() {
        super.initView()
        tv_delete?.setOnClickListener {
            deleteData()
        }
        ll_checkbox?.setOnAvoidMultipleClickListener {
            val binder = this.viewBinder
            // Asks the binder to select or clear every item based on the inverse of the current
            // checkbox state, then mirrors the binder's resulting state onto the checkbox. The
            // non-null assertion throws if initAdapter has not yet created the binder.
            val allSelect = binder?.selectAll(!check_box.isChecked)!!
            changeSelectStatus(allSelect)
        }
    }


    /**
     * Removes the selected items through the binder and sends their ids to the server in one
     * request.
     */
    private fun deleteData() {
        val deleteData = viewBinder?.doDelete()
        // With nothing selected, it only returns to browsing mode and sends no request.
        if (ListUtil.isEmpty(deleteData)) {
            changeMenuStatus(1)
            changeRefreshLoadStatus(true)
            return
        }
        // comma-separated ids of the selected items
        val sb = StringBuilder()
        // For example, selected items with ids 5 and 9 produce "5,9".
        deleteData?.forEachIndexed { index, any ->
            if (any is UploadHistoryList.DataBean) {
                sb.append(any.id)
                if (index != deleteData.size - 1) {
                    sb.append(",")
                }
            }
        }

        // Browsing mode is restored before the request finishes, so a failed request leaves the
        // screen out of edit mode anyway.
        changeMenuStatus(1)
        changeRefreshLoadStatus(true)
        DietPackageRepository.deleteMixTure(DeleteUploadFoods(sb.toString()))
                .subscribe({
                    BHToastUtil.show("删除成功")
                    // If the deletion emptied the local list, paging restarts from page 1 so the
                    // screen reloads from the server.
                    if (multiTypeAdapter.items.size == 0) {
                        this@UploadFoodHistoryActivity.mCurrentPage = 1
                        this@UploadFoodHistoryActivity.requestData()
                    }
                }, HttpErrorConsumer())
                .addTo(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_health_habit_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // action_edit enters edit mode (status 0) and action_cancel returns to browsing mode
        // (status 1). Each one also switches paging off or on to match.
        when (item.itemId) {
            R.id.action_edit -> {
                changeMenuStatus(0)
                changeRefreshLoadStatus(false)
            }
            R.id.action_cancel -> {
                changeMenuStatus(1)
                changeRefreshLoadStatus(true)
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    private fun changeSelectStatus(checked: Boolean) {
        check_box.isChecked = checked
        if (checked) {
            tv_all_select?.text = "取消全选"
        } else {
            tv_all_select?.text = "全选"
        }
    }


    /**
     * Status 0 swaps in the cancel menu and shows the selection controls. Status 1 restores the
     * edit menu, hides the controls and clears the select-all state. Any other value does nothing.
     */
    private fun changeMenuStatus(status: Int) {
        when (status) {
            0 -> {
                toolbar.getMenu().clear()
                menuInflater.inflate(R.menu.menu_cancel, toolbar.getMenu())
                viewBinder?.changeDeleteStatus(0)
                ll_checkbox?.visibility = View.VISIBLE
                tv_delete?.visibility = View.VISIBLE
            }
            1 -> {
                toolbar.getMenu().clear()
                menuInflater.inflate(R.menu.menu_health_habit_edit, toolbar.getMenu())
                viewBinder?.changeDeleteStatus(1)
                ll_checkbox?.visibility = View.GONE
                tv_delete?.visibility = View.GONE
                changeSelectStatus(false)
            }
            else -> {
            }
        }
    }

    /**
     * While editing, turning off refresh, the footer and the scroll listener stops new pages from
     * changing the list under the current selection.
     */
    private fun changeRefreshLoadStatus(open: Boolean) {
        swipe_refresh_layout?.isEnabled = open
        mAdapterWrapper.setFooterShow(open)
        if (open) {
            recyclerView?.addOnScrollListener(mLoadMoreListener)
        } else {
            recyclerView?.removeOnScrollListener(mLoadMoreListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the load-more listener so the RecyclerView stops holding it after the activity
        // is destroyed.
        mLoadMoreListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }
    }

    override fun loadData(page: Int): Single<PageData> {
        return DietPackageRepository.mixTureDetections(page)
                .map {
                    // Copies the total page count and the page's items into the PageData the base
                    // class uses to decide whether more pages remain.
                    val data = PageData(totalPageCount = it.total_pages)
                    data.dataList.addAll(it.data)
                    return@map data
                }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper,
                             multiTypeAdapter: MultiTypeAdapter) {
        // The binder's callback keeps the select-all checkbox in step when the user toggles single
        // items.
        viewBinder = UploadFoodViewBinder { changeSelectStatus(it) }
        multiTypeAdapter.register(UploadHistoryList.DataBean::class.java, viewBinder!!)


    }

    override fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return CommonEmptyViewBinder()
    }


    companion object {

        @JvmStatic
        fun comeOnBaby(context: Context) {
            val intent = Intent(context, UploadFoodHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
