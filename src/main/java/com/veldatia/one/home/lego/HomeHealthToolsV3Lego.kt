/*
 * Home card that lists health tools in a horizontal RecyclerView, with its source given by
 * BingoRepository.homeHealthTools(). bindEvent finds the list, gives it a horizontal layout
 * manager and the adapter, and registers the HomeToolsV3 binder. Only then does it call load().
 * renderView replaces the shared item list and hides the card when the response holds no tools.
 */
package com.veldatia.one.home.lego

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.datalayer.BingoRepository
import com.veldatia.one.model.home.HomeToolsV3
import com.veldatia.one.model.home.HomeToolsV3Response
import com.veldatia.one.ui.adapter.binder.HomeHealthToolsVB
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.Lego
import io.reactivex.Observable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HomeHealthToolsV3Lego(val parent: ViewGroup) : Lego<HomeToolsV3Response>(R.layout.layout_home_card_health_tools_v3, parent) {

    /**
     * Backing list shared with multiTypeAdapter, so renderView's clear and addAll directly change
     * what the adapter shows.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    var recyclerView: RecyclerView? = null

    override fun provideSourceData(): Observable<HomeToolsV3Response>? {
        return BingoRepository.homeHealthTools()
    }

    override fun renderView(t: HomeToolsV3Response?) {
        // A null response returns early, leaving the card's visibility and items as they were.
        t ?: return
        if (!ListUtil.isEmpty(t.data)) {
            view?.visibility = View.VISIBLE
            items.clear()
            items.addAll(t.data)
            multiTypeAdapter.notifyDataSetChanged()
        } else {
            view?.visibility = View.GONE
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        recyclerView = view?.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = multiTypeAdapter
        multiTypeAdapter.setItems(items)
        multiTypeAdapter.register(HomeToolsV3::class.java, HomeHealthToolsVB())

        load()
    }

}
