/*
 * Shows a paged list of shop messages on top of RecyclerViewActivity. The base class calls
 * loadData for each page and initAdapter to register row binders. An options menu item marks every
 * message read on the server and then reloads the list through requestData.
 */
package com.veldatia.one.shop

import android.view.Menu
import android.view.MenuItem

import com.veldatia.one.R
import com.veldatia.one.datalayer.ShopRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.shop.adapter.ShopMsgItemViewBinder
import com.veldatia.one.shop.model.ShopMsg
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.ui.base.RecyclerViewActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.Single
import io.reactivex.functions.Action

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopMsgActivity : RecyclerViewActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Menu.FIRST serves as both the item id and its order, and onOptionsItemSelected matches
        // on that id.
        menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST, R.string.all_readed).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val isSelected: Boolean
        if (item.itemId == Menu.FIRST) {
            // requestData runs only after the server call completes. An error goes to
            // HttpErrorConsumer and leaves the list as it was.
            ShopRepository.updateMessageAllRead().subscribe(Action { this.requestData() }, HttpErrorConsumer())
            isSelected = true
        } else {
            isSelected = super.onOptionsItemSelected(item)
        }
        // Every selected menu item is tracked, whether it is handled here or by the base class.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return isSelected
    }

    override fun loadData(page: Int): Single<PageData> {
        return ShopRepository
                .listMsg(page)
                .map<PageData> { shopMsgsApiResult ->
                    val items = Items(shopMsgsApiResult.messages ?: arrayListOf())
                    PageData(items, shopMsgsApiResult.total_pages)
                }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(ShopMsg::class.java, ShopMsgItemViewBinder())
    }

}
