/*
 * Shows a baby's tools list in a four-column grid inside a non-scrolling RecyclerView. A
 * MultiTypeAdapter over a shared Items list renders each BabyTools entry through one BabyToolsVB
 * binder. setBaby passes the baby to that binder, replaces the list contents, and then refreshes
 * the whole adapter.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.BabyToolsVB
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.utils.ListUtil
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class BabyToolsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This list backs the adapter, so changes to it show only after the adapter is notified.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    private val babyToolsVB = BabyToolsVB()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_baby_tools, this)
        // Nested scrolling is turned off so an enclosing scroll container handles scrolling.
        findViewById<RecyclerView>(R.id.rv_baby_tools)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_baby_tools)?.layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rv_baby_tools)?.adapter = multiTypeAdapter
        findViewById<RecyclerView>(R.id.rv_baby_tools)?.addItemDecoration(BabyToolsItemDecoration())

        multiTypeAdapter.register(BabyItemInformation.BabyTools::class.java, babyToolsVB)
    }

    fun setBaby(babyItemInformation: BabyItemInformation?) {

        // The binder receives the baby before the refresh, so rebound rows see the current baby.
        babyToolsVB.setBaby(babyItemInformation)
        // Clearing first means a null baby or an empty tools list leaves the grid empty instead of
        // showing stale tools.
        items.clear()
        if (!ListUtil.isEmpty(babyItemInformation?.tools)) {
            items.addAll(babyItemInformation?.tools ?: arrayListOf<BabyItemInformation.BabyTools>())
        }

        // A full data-set refresh rebinds every cell, because the entire list may have changed.
        multiTypeAdapter.notifyDataSetChanged()
    }

}
